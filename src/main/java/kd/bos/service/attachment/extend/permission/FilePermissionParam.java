/*
 * Immutable value handed to IFilePermissionExtension.checkPermission; all five fields are set once
 * in the constructor, which checks none of them, and are only read through getters.
 */
package kd.bos.service.attachment.extend.permission;

/**
 * What a permission extension is asked about: one file of one bill.
 */
public class FilePermissionParam {
    private final String pkId;
    private final String appId;
    private final String path;
    private final FileTypeEnum type;
    /**
     * Typed as plain Object, so an extension must know what the caller puts here.
     */
    private final Object ext;

    public FilePermissionParam(String pkId, String appId, String path, FileTypeEnum type, Object ext) {
        this.pkId = pkId;
        this.appId = appId;
        this.path = path;
        this.type = type;
        this.ext = ext;
    }

    public String getPkId() {
        return pkId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPath() {
        return path;
    }

    public FileTypeEnum getType() {
        return type;
    }

    public Object getExt() {
        return ext;
    }
}
