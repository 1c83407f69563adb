// Stand-in for the platform's service registry: one instance per service name.
package kd.bos.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import kd.bos.mservice.svc.expt.ExportServiceImpl;
import kd.bos.stub.AttachmentManagerService;
import kd.bos.stub.LogService;
import kd.bos.stub.QueryService;

public class ServiceFactory {
    private static final Map<String, Supplier<Object>> CLASSES = Map.of(
            "QueryService", QueryService::new,
            "MetadataService", ExportServiceImpl::new,
            "ILogService", LogService::new,
            "IAttachmentManagerService", AttachmentManagerService::new);
    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    public static Object getService(String name) {
        return SERVICES.computeIfAbsent(name, key -> CLASSES.get(key).get());
    }

    public static <T> T getService(Class<T> type) {
        return type.cast(getService(type.getSimpleName()));
    }
}
