// Stand-in for the platform's import/export configuration, over bos_importexportconfig.
package kd.bos.form.plugin.parameter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class ImportAndExportConfigCache {
    public Map<String, Boolean> getMultilangConfig(String entityId) {
        Map<String, Boolean> config = new HashMap<>();
        load(entityId).forEach((key, value) -> {
            if (key.startsWith("lang_")) {
                config.put(key, Boolean.valueOf(value));
            }
        });
        return config;
    }

    public Optional<Boolean> getAutoLineConfig(String entityId) {
        return Optional.ofNullable(load(entityId).get("autoline")).map(Boolean::valueOf);
    }

    public Map<String, Boolean> getAutoFillSuperInfoConfig(String entityId) {
        return flags(entityId, List.of("forimporttemplate", "forexporttemplate", "forlisttemplate"));
    }

    public Map<String, Boolean> getExportCsv(String entityId) {
        return flags(entityId, List.of("forcsvlist", "forcsvexporttemplate"));
    }

    public Map<String, String> getExportImg(String entityId) {
        return values(entityId, List.of("forimgexport", "combofieldpicname"));
    }

    public Map<String, String> getExportAtt(String entityId) {
        return values(entityId, List.of("forattexport", "combofieldattname"));
    }

    public Optional<String> getConfigCache(String entityId, IExportConfigKeyEnum key) {
        return Optional.ofNullable(load(entityId).get(key.name()));
    }

    private Map<String, Boolean> flags(String entityId, List<String> keys) {
        Map<String, Boolean> config = new HashMap<>();
        values(entityId, keys).forEach((key, value) -> config.put(key, Boolean.valueOf(value)));
        return config;
    }

    private Map<String, String> values(String entityId, List<String> keys) {
        Map<String, String> config = load(entityId);
        config.keySet().retainAll(keys);
        return config;
    }

    private Map<String, String> load(String entityId) {
        Map<String, String> config = new HashMap<>();
        for (DynamicObject row : QueryServiceHelper.query("bos_importexportconfig", "fkey, fvalue",
                new QFilter("fentityid", "=", entityId).toArray())) {
            config.put(row.getString("fkey"), row.getString("fvalue"));
        }
        return config;
    }
}
