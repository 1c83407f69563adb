// Stand-in for the platform's system parameters: all of t_bas_sysparameter.
package kd.bos.servicehelper.parameter;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.param.CustomParam;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class SystemParamServiceHelper {
    /**
     * This stub ignores param and returns every parameter row, unlike the platform, which selects
     * by it.
     */
    public static Map<String, String> loadCustomParameterFromCache(CustomParam param) {
        Map<String, String> values = new HashMap<>();
        for (DynamicObject row : QueryServiceHelper.query("t_bas_sysparameter", "fkey, fvalue", new QFilter[0])) {
            values.put(row.getString("fkey"), row.getString("fvalue"));
        }
        return values;
    }
}
