// Stand-in for the platform's per-locale early warning design metadata (table DesignEarlyWarnMetaL).
package kd.bos.metadata.earlywarn.warn;

import kd.bos.metadata.DesignMetaL;

public class DesignEarlyWarnMetaL extends DesignMetaL {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
