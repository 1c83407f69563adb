import kd.bos.service.attachment.extend.permission.FilePermissionParam;
import kd.bos.service.attachment.extend.permission.IFilePermissionExtension;
import kd.bos.service.attachment.extend.permission.PermissionResult;

/**
 * Registered through ServiceLoader: refuses every file asked for by the app "denied".
 */
public class DenyingPermissionExtension implements IFilePermissionExtension {
    @Override
    public PermissionResult checkPermission(FilePermissionParam param) {
        // Only appId is consulted, so a null appId is allowed.
        boolean denied = "denied".equals(param.getAppId());
        return new PermissionResult(!denied, denied ? "refused by the extension" : null);
    }
}
