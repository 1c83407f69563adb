/*
 * Tells callers which classes represent picture fields: the PictureField metadata class and the
 * PictureProp entity property class, returned without creating instances.
 */
package kd.bos.mservice.svc.picture;

import kd.bos.entity.property.PictureProp;
import kd.bos.metadata.entity.commonfield.PictureField;

public class PictureMetaProxyImpl implements IPictureMetaProxy {
    @Override
    public Class<?> getPictureFieldClass() {
        return PictureField.class;
    }

    @Override
    public Class<?> getPicturePropClass() {
        return PictureProp.class;
    }
}
