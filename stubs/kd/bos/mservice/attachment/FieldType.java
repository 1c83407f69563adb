// Stand-in for the platform's attachment field types.
package kd.bos.mservice.attachment;

public enum FieldType {
    Image
}
