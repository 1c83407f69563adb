// Stand-in for the platform's early warning metadata reader, over DesignEarlyWarnMeta.
package kd.bos.metadata.earlywarn.warn;

import kd.bos.data.BusinessDataReader;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.entity.earlywarn.warn.EarlyWarnElement;

public class EarlyWarnReader {
    public static EarlyWarnMetadata loadMeta(String id, boolean runtime) {
        DesignEarlyWarnMeta design = (DesignEarlyWarnMeta) BusinessDataReader.read(id,
                OrmUtils.getDataEntityType(DesignEarlyWarnMeta.class), Boolean.FALSE);
        EarlyWarnElement element = new EarlyWarnElement();
        element.setId(design.getId());
        element.setNumber(design.getNumber());
        element.setName(design.getName());
        return new EarlyWarnMetadata(element);
    }
}
