/*
 * Removes the images of objects whose operation succeeded.
 */
package kd.bos.service.image;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;

public interface IImageOperateService {
    void removeImage(OperateOption option, DynamicObject[] successObjs);
}
