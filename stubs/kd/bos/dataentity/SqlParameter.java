// Stand-in for the platform's SQL parameter; the stand-in database binds by position, so only the value counts.
package kd.bos.dataentity;

public class SqlParameter {
    private final Object value;

    public SqlParameter(String name, int type, Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
