// Stand-in for the platform's class-to-entity mapping: table = simple class name, column = F + property.
package kd.bos.dataentity.utils;

import java.lang.reflect.Method;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.stub.SimpleProperty;

public class OrmUtils {
    public static IDataEntityType getDataEntityType(Class<?> type) {
        DataEntityPropertyCollection properties = new DataEntityPropertyCollection();
        for (Method setter : type.getMethods()) {
            if (setter.getName().startsWith("set") && setter.getParameterCount() == 1) {
                String name = setter.getName().substring(3);
                properties.add(new SimpleProperty(StringUtils.uncapitalize(name), "F" + name, setter.getParameterTypes()[0]) {
                    @Override
                    public void setValue(Object dataEntity, Object value) {
                        try {
                            setter.invoke(dataEntity, value);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                });
            }
        }
        return new IDataEntityType() {
            @Override
            public String getAlias() {
                return type.getSimpleName();
            }

            @Override
            public DataEntityPropertyCollection getProperties() {
                return properties;
            }

            @Override
            public Object createInstance() {
                try {
                    return type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }
}
