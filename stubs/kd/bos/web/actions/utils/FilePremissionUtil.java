// Stand-in for the platform's file permission check: the current user must hold every entry's item.
package kd.bos.web.actions.utils;

import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.form.dto.ExportPermissionParam;
import kd.bos.form.mservice.ExportPermissionService;

public class FilePremissionUtil {
    public static boolean hasEntityPermission(List<Map<String, Object>> entityInfos) {
        long userId = RequestContext.get().getCurrUserId();
        return entityInfos.stream().allMatch(info -> new ExportPermissionService().checkPermission(new ExportPermissionParam(
                userId, (String) info.get("entityNum"), (String) info.get("permItem"))));
    }
}
