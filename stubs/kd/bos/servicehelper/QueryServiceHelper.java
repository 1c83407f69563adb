// Stand-in for the platform's query service: the entity name is the table.
package kd.bos.servicehelper;

import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    public static DynamicObjectCollection query(String entity, String fields, QFilter[] filters) {
        List<Object> params = new ArrayList<>();
        String sql = "SELECT " + fields + " FROM " + entity + QFilter.toWhere(filters, params);
        return DB.query(sql, params, rs -> {
            DynamicObjectCollection rows = new DynamicObjectCollection();
            ResultSetMetaData meta = rs.getMetaData();
            while (rs.next()) {
                DynamicObject row = new DynamicObject(null);
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    row.set(meta.getColumnLabel(i), rs.getObject(i));
                }
                rows.add(row);
            }
            return rows;
        });
    }

    public static boolean exists(String entity, QFilter[] filters) {
        return !query(entity, "1", filters).isEmpty();
    }
}
