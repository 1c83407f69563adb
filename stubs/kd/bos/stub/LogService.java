// Stand-in for the platform's application log service: writes t_log_app rows.
package kd.bos.stub;

import kd.bos.db.DB;
import kd.bos.log.api.ILogService;
import kd.bos.log.api.OpLogAppInfo;

public class LogService implements ILogService {
    @Override
    public void addLog(OpLogAppInfo info) {
        DB.execute("INSERT INTO t_log_app(fbizappid, fbizobjid, fopname, fopdesc) VALUES (?, ?, ?, ?)",
                info.getBizAppID(), info.getBizObjID(), info.getOpName(), info.getOpDesc());
    }
}
