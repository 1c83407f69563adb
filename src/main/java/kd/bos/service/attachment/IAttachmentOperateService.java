/*
 * Saves a bill's attachments after a successful operation and clears an entry's attachment cache
 * on a page.
 */
package kd.bos.service.attachment;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;

public interface IAttachmentOperateService {
    void persistAttachments(OperateOption option, DynamicObject[] successObjs);

    void deleteAttachCache(String pageId, String entryKey);
}
