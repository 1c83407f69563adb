/*
 * Returns the classes used for picture fields and their properties.
 */
package kd.bos.mservice.svc.picture;

public interface IPictureMetaProxy {
    Class<?> getPictureFieldClass();

    Class<?> getPicturePropClass();
}
