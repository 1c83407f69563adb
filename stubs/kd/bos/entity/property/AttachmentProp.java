// Stand-in for the platform's attachment field property: its own table of the owner's pk and FBasedataId.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;

public class AttachmentProp implements IDataEntityProperty {
    private final String name;
    private final String alias;
    private final IDataEntityType parent;

    public AttachmentProp(String name, String alias, IDataEntityType parent) {
        this.name = name;
        this.alias = alias;
        this.parent = parent;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    public IDataEntityType getParent() {
        return parent;
    }
}
