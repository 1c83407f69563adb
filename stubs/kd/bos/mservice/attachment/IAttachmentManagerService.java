// Stand-in for the platform's attachment manager service interface.
package kd.bos.mservice.attachment;

import java.util.List;

public interface IAttachmentManagerService {
    void afterDoOperation(List<AttachmentInfo> infos, AttachmentOpType opType);
}
