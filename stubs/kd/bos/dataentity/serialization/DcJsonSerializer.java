// Stand-in for the platform's metadata serializer: the value as JSON.
package kd.bos.dataentity.serialization;

public class DcJsonSerializer {
    public DcJsonSerializer(DcBinder binder) {
    }

    public String serializeToString(Object value, Object option) {
        return SerializationUtils.toJsonString(value);
    }
}
