/*
 * Gives callers of IAttachmentMetaProxy the AttachmentField and AttachmentProp classes as Class
 * objects. The only field is a logger, and no method reads it.
 */
package kd.bos.mservice.svc.attach;

import kd.bos.entity.property.AttachmentProp;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.entity.commonfield.AttachmentField;

public class AttachmentMetaProxyImpl implements IAttachmentMetaProxy {
	private static Log log = LogFactory.getLog(AttachmentMetaProxyImpl.class);

	@Override
	public Class<?> getAttachmentFieldClass() {
		return AttachmentField.class;
	}

	@Override
	public Class<?> getAttachmentPropClass() {
		return AttachmentProp.class;
	}
}
