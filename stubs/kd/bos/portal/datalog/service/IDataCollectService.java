// Stand-in for the platform's usage data collector interface.
package kd.bos.portal.datalog.service;

import java.util.List;
import java.util.Map;

public interface IDataCollectService {
    Map<String, Object> collectData();

    List<Map<String, Object>> collectBatchData();
}
