// Stand-in for the platform's attachment messages.
package kd.bos.web.actions.utils;

import kd.bos.dataentity.resource.ResManager;

public class AttachmentUtil {
    public static String getUploadOrDownloadLimitTips(String key) {
        return ResManager.loadKDString("请求过于频繁，请稍后再试（%s）。", "AttachmentUtil_0", "bos-webactions").replace("%s", key);
    }
}
