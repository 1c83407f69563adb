// Stand-in for the platform's entity type: one table with its primary key column.
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.stub.SimpleProperty;

public class EntityType implements IDataEntityType {
    private final DataEntityPropertyCollection properties = new DataEntityPropertyCollection();
    private String alias;
    private ISimpleProperty primaryKey;
    private String dbRouteKey;

    /**
     * Sets the table, its primary key column and the database route.
     */
    public void setTable(String alias, String pkAlias, String dbRouteKey) {
        this.alias = alias;
        this.primaryKey = new SimpleProperty("id", pkAlias, Long.class);
        this.dbRouteKey = dbRouteKey;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public DataEntityPropertyCollection getProperties() {
        return properties;
    }

    @Override
    public Object createInstance() {
        return new DynamicObject(this);
    }

    public ISimpleProperty getPrimaryKey() {
        return primaryKey;
    }

    public String getDBRouteKey() {
        return dbRouteKey;
    }
}
