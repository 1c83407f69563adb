// Stand-in for the platform's application lookup: the form's app from t_meta_entity.
package kd.bos.servicehelper.devportal;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class BizAppServiceHelp {
    public static String getAppIdByFormNum(String formNum) {
        DynamicObjectCollection rows = QueryServiceHelper.query("t_meta_entity", "fbizappid",
                new QFilter("fformid", "=", formNum).and(new QFilter("fkey", "=", formNum)).toArray());
        return rows.isEmpty() ? null : rows.get(0).getString("fbizappid");
    }
}
