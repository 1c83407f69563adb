// Stand-in for the platform's serialization type binder; the stand-in serializer needs none.
package kd.bos.dataentity.serialization;

public class DcBinder {
}
