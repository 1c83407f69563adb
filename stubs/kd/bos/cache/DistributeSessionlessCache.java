// Stand-in for the platform's distributed cache: values in memory by type and key.
package kd.bos.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DistributeSessionlessCache {
    private final Map<String, Map<String, Object>> types = new ConcurrentHashMap<>();

    public Object get(String type, String key) {
        return types.getOrDefault(type, Map.of()).get(key);
    }

    public void put(String type, String key, Object value) {
        types.computeIfAbsent(type, t -> new ConcurrentHashMap<>()).put(key, value);
    }
}
