// Stand-in for the platform's attachment field design metadata.
package kd.bos.metadata.entity.commonfield;

public class AttachmentField {
}
