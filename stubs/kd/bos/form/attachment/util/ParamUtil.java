// Stand-in for the platform's attachment settings, from t_bas_sysparameter.
package kd.bos.form.attachment.util;

import kd.bos.entity.param.CustomParam;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;

public class ParamUtil {
    public static String getPreviewType() {
        return get("previewtype");
    }

    public static String getEditType() {
        return get("edittype");
    }

    public static boolean isWpsV3() {
        return Boolean.parseBoolean(get("wpsv3"));
    }

    private static String get(String key) {
        return SystemParamServiceHelper.loadCustomParameterFromCache(new CustomParam()).get(key);
    }
}
