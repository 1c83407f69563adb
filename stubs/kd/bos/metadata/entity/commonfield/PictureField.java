// Stand-in for the platform's picture field design metadata.
package kd.bos.metadata.entity.commonfield;

public class PictureField {
}
