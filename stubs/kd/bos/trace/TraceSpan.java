// Stand-in for the platform's trace span; closing it does nothing, as there is no trace backend.
package kd.bos.trace;

public class TraceSpan implements AutoCloseable {
    @Override
    public void close() {
    }
}
