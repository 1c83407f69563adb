/*
 * Loads early-warning and schedule definitions, builds their deployment files and creates DAO
 * plugins.
 */
package kd.bos.mservice.svc.earlywarn;

import java.util.List;

public interface IEarlyWarnProxy {
    List<IDeployFile> getEarlyWarnDeployFile(String id);

    String loadEarlyWarn(String earlyWarnId);

    String loadWarnSchedule(String warnScheduleId);

    Object newEarlyWarnMetaDaoPlugin();

    Object newWarnScheduleMetaDaoPlugin();
}
