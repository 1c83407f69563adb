// Stand-in for the platform's main entity type: the form's entity with its entries and all their fields.
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class MainEntityType extends EntityType {
    private final Map<String, IDataEntityProperty> allFields = new LinkedHashMap<>();
    private final Map<String, EntityType> allEntities = new LinkedHashMap<>();

    public Map<String, IDataEntityProperty> getAllFields() {
        return allFields;
    }

    public Map<String, EntityType> getAllEntities() {
        return allEntities;
    }
}
