// Stand-in for the platform's simple property: one column of an entity, set on a DynamicObject.
package kd.bos.stub;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.ISimpleProperty;

public class SimpleProperty implements ISimpleProperty {
    private final String name;
    private final String alias;
    private final Class<?> propertyType;

    public SimpleProperty(String name, String alias, Class<?> propertyType) {
        this.name = name;
        this.alias = alias;
        this.propertyType = propertyType;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public Class<?> getPropertyType() {
        return propertyType;
    }

    @Override
    public void setValue(Object dataEntity, Object value) {
        ((DynamicObject) dataEntity).set(name, value);
    }
}
