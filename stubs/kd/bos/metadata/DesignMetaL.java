// Stand-in for the platform's per-locale design metadata row.
package kd.bos.metadata;

public class DesignMetaL {
    private String id;
    private String localeId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocaleId() {
        return localeId;
    }

    public void setLocaleId(String localeId) {
        this.localeId = localeId;
    }
}
