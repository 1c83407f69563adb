package kd.bos.service.attachment.extend.permission;

import java.util.ServiceLoader;

public class FilePermissionExtensionFactory {
    private static final IFilePermissionExtension ALLOW_ALL = param -> new PermissionResult(true, null);

    /**
     * The first extension registered through ServiceLoader, else one that allows every file.
     */
    public static IFilePermissionExtension getFilePermissionExtension() {
        // Providers are looked up again on each call. With several registered, only the first is
        // used.
        return ServiceLoader.load(IFilePermissionExtension.class).findFirst().orElse(ALLOW_ALL);
    }
}
