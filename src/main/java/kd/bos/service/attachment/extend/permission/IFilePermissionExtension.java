package kd.bos.service.attachment.extend.permission;

/**
 * A check that a deployment registers through java.util.ServiceLoader to refuse file access.
 */
public interface IFilePermissionExtension {
    /**
     * To refuse, return hasPermission false with a message. The download call reports that message
     * back.
     */
    PermissionResult checkPermission(FilePermissionParam param);
}
