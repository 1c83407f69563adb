/*
 * Kinds of file a permission check can cover; ATTACHMENT is the only one.
 */
package kd.bos.service.attachment.extend.permission;

public enum FileTypeEnum {
    ATTACHMENT
}
