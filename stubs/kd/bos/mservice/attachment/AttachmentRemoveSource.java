// Stand-in for the platform's attachment removal sources.
package kd.bos.mservice.attachment;

public enum AttachmentRemoveSource {
}
