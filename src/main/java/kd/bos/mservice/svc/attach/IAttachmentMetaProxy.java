/*
 * Returns the classes used for attachment fields and their properties.
 */
package kd.bos.mservice.svc.attach;

public interface IAttachmentMetaProxy {
    Class<?> getAttachmentFieldClass();

    Class<?> getAttachmentPropClass();
}
