// Stand-in for the platform's property collection.
package kd.bos.dataentity.metadata.clr;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.ISimpleProperty;

public class DataEntityPropertyCollection extends ArrayList<IDataEntityProperty> {
    public List<ISimpleProperty> getSimpleProperties(boolean onlyDbProperty) {
        List<ISimpleProperty> simple = new ArrayList<>();
        for (IDataEntityProperty property : this) {
            if (property instanceof ISimpleProperty) {
                simple.add((ISimpleProperty) property);
            }
        }
        return simple;
    }
}
