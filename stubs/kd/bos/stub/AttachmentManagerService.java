// Stand-in for the platform's attachment manager service: logs operations in bos_attachment_oplog.
package kd.bos.stub;

import java.util.List;

import kd.bos.db.DB;
import kd.bos.mservice.attachment.AttachmentInfo;
import kd.bos.mservice.attachment.AttachmentOpType;
import kd.bos.mservice.attachment.IAttachmentManagerService;

public class AttachmentManagerService implements IAttachmentManagerService {
    @Override
    public void afterDoOperation(List<AttachmentInfo> infos, AttachmentOpType opType) {
        for (AttachmentInfo info : infos) {
            DB.execute("INSERT INTO bos_attachment_oplog(optype, url, attkey, fentitynum, fbillpkid) VALUES (?, ?, ?, ?, ?)",
                    opType.name(), info.getDownloadUrl(), info.getAttKey(), info.getEntityNum(), info.getBillPkId());
        }
    }
}
