// Stand-in for the platform's permission service: a user's permission items in t_perm_userperm.
package kd.bos.form.mservice;

import kd.bos.form.dto.ExportPermissionParam;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class ExportPermissionService {
    public boolean checkPermission(ExportPermissionParam param) {
        return QueryServiceHelper.exists("t_perm_userperm", new QFilter[] {new QFilter("fuserid", "=", param.getUserId()),
            new QFilter("fentitynum", "=", param.getFormId()), new QFilter("fpermitemid", "=", param.getPermItemId())});
    }
}
