// Stand-in for the platform's entity type.
package kd.bos.dataentity.metadata;

import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

public interface IDataEntityType {
    String getAlias();

    DataEntityPropertyCollection getProperties();

    Object createInstance();
}
