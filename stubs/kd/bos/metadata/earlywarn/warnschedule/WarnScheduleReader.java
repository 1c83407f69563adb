// Stand-in for the platform's warning schedule metadata reader, over WarnSchedule.
package kd.bos.metadata.earlywarn.warnschedule;

import kd.bos.data.BusinessDataReader;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.entity.earlywarn.warnschedule.WarnSchedule;

public class WarnScheduleReader {
    public static WarnScheduleMetadata loadMeta(String id, boolean runtime) {
        return new WarnScheduleMetadata((WarnSchedule) BusinessDataReader.read(id,
                OrmUtils.getDataEntityType(WarnSchedule.class), Boolean.FALSE));
    }
}
