// Stand-in for the platform's data object: values by name, case-insensitive.
package kd.bos.dataentity.entity;

import java.util.Map;
import java.util.TreeMap;

import kd.bos.dataentity.metadata.IDataEntityType;

public class DynamicObject {
    private final IDataEntityType type;
    private final Map<String, Object> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public DynamicObject(IDataEntityType type) {
        this.type = type;
    }

    public IDataEntityType getDataEntityType() {
        return type;
    }

    public Object get(String name) {
        return values.get(name);
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public String getString(String name) {
        Object value = values.get(name);
        return value == null ? null : value.toString();
    }

    public long getLong(String name) {
        Object value = values.get(name);
        return value == null ? 0L : ((Number) value).longValue();
    }

    public Object getPkValue() {
        return values.get("id");
    }
}
