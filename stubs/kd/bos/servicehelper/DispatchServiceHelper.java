// Stand-in for the platform's service dispatcher: calls the named method of a ServiceFactory service.
package kd.bos.servicehelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kd.bos.service.ServiceFactory;

public class DispatchServiceHelper {
    /**
     * This stub ignores appId, which the platform uses to route the call to that app's service.
     */
    public static Object invokeBOSService(String appId, String serviceName, String methodName, Object... args) {
        Object service = ServiceFactory.getService(serviceName);
        for (Method method : service.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
                try {
                    return method.invoke(service, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                            : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException(serviceName + "." + methodName);
    }
}
