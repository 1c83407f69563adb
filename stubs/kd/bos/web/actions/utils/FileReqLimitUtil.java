// Stand-in for the platform's request limit: <type>limit requests a minute, from t_bas_sysparameter.
package kd.bos.web.actions.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kd.bos.entity.param.CustomParam;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;

public class FileReqLimitUtil {
    private static final Map<String, AtomicInteger> COUNTS = new ConcurrentHashMap<>();

    /**
     * Counts the request; true once the requests of this type in the current minute pass the limit.
     */
    public static boolean checkLimitReq(String type, long size) {
        String limit = SystemParamServiceHelper.loadCustomParameterFromCache(new CustomParam()).get(type + "limit");
        String minute = type + "@" + System.currentTimeMillis() / 60_000L;
        int count = COUNTS.computeIfAbsent(minute, key -> new AtomicInteger()).incrementAndGet();
        return limit != null && count > Integer.parseInt(limit);
    }
}
