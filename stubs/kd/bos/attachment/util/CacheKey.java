// Stand-in for the platform's attachment field cache key.
package kd.bos.attachment.util;

public class CacheKey {
    public final int parentIndex;
    public final int rowIndex;
    public final String fieldKey;
    public final String pageId;
    public final String type;

    public CacheKey(int parentIndex, int rowIndex, String fieldKey, String pageId, String type) {
        this.parentIndex = parentIndex;
        this.rowIndex = rowIndex;
        this.fieldKey = fieldKey;
        this.pageId = pageId;
        this.type = type;
    }
}
