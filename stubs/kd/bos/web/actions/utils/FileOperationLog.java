// Stand-in for the platform's file operation log: an app log row for the form's app.
package kd.bos.web.actions.utils;

import javax.servlet.http.HttpServletRequest;

import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.bos.log.api.ILogService;
import kd.bos.log.api.OpLogAppInfo;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.devportal.BizAppServiceHelp;

public class FileOperationLog {
    private static final FileOperationLog INSTANCE = new FileOperationLog();

    public static FileOperationLog getInstance() {
        return INSTANCE;
    }

    public void createAttachLog(HttpServletRequest request, String fileName) {
        String formId = request.getParameter("formid");
        OpLogAppInfo info = new OpLogAppInfo();
        info.setBizAppID(BizAppServiceHelp.getAppIdByFormNum(formId));
        info.setBizObjID(formId);
        info.setOpName("download", new MultiLangEnumBridge("下载", "FileOperationLog_0", "bos-webactions"));
        info.setOpDesc(new MultiLangEnumBridge("文件%s下载成功。", "FileOperationLog_1", "bos-webactions"), fileName);
        ServiceFactory.getService(ILogService.class).addLog(info);
    }
}
