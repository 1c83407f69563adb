// Stand-in for the platform's form data model.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;

public interface IDataModel {
    DynamicObject getDataEntity();
}
