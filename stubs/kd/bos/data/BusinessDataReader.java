// Stand-in for the platform's business data reader: one row of a class-mapped table by FId.
package kd.bos.data;

import java.util.Collections;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.db.DB;

public class BusinessDataReader {
    public static Object read(Object pk, IDataEntityType type, Boolean loadReferenceData) {
        String sql = "SELECT * FROM " + type.getAlias() + " WHERE FId = ?";
        return DB.query(sql, Collections.singletonList(pk), rs -> {
            if (!rs.next()) {
                return null;
            }
            Object instance = type.createInstance();
            for (ISimpleProperty property : type.getProperties().getSimpleProperties(true)) {
                property.setValue(instance, rs.getObject(property.getAlias(), property.getPropertyType()));
            }
            return instance;
        });
    }
}
