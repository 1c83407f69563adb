// Stand-in for the platform's tracer; there is no trace backend.
package kd.bos.trace;

public class Tracer {
    public static TraceSpan create(String type, String name) {
        return new TraceSpan();
    }
}
