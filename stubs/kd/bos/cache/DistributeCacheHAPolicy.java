// Stand-in for the platform's cache availability policy; the in-memory cache needs none.
package kd.bos.cache;

public class DistributeCacheHAPolicy {
    public DistributeCacheHAPolicy(boolean autoFailover, boolean keepAlive) {
    }
}
