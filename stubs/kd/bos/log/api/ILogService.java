// Stand-in for the platform's application log service interface.
package kd.bos.log.api;

public interface ILogService {
    void addLog(OpLogAppInfo info);
}
