// Stand-in for the platform's entity metadata cache: built from t_meta_entity and t_meta_field.
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.property.AttachmentProp;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.stub.SimpleProperty;

public class EntityMetadataCache {
    public static MainEntityType getDataEntityType(String number) {
        MainEntityType main = new MainEntityType();
        main.getAllEntities().put(number, main);
        QFilter[] filters = new QFilter("fformid", "=", number).toArray();
        for (DynamicObject row : QueryServiceHelper.query("t_meta_entity", "*", filters)) {
            EntityType entity = main.getAllEntities().computeIfAbsent(row.getString("fkey"), key -> new EntityType());
            entity.setTable(row.getString("falias"), row.getString("fpkalias"), row.getString("fdbroutekey"));
        }
        for (DynamicObject row : QueryServiceHelper.query("t_meta_field", "*", filters)) {
            EntityType entity = main.getAllEntities().get(row.getString("fentitykey"));
            String key = row.getString("fkey");
            IDataEntityProperty field = "attachment".equals(row.getString("ftype"))
                    ? new AttachmentProp(key, row.getString("falias"), entity)
                    : new SimpleProperty(key, row.getString("falias"), String.class);
            entity.getProperties().add(field);
            main.getAllFields().put(key, field);
        }
        return main;
    }
}
