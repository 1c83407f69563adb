// Stand-in for the platform's attachment source types.
package kd.bos.mservice.attachment;

public enum AttachmentType {
    image
}
