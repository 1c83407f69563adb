// Stand-in for the platform's early warning metadata.
package kd.bos.metadata.earlywarn.warn;

import kd.bos.entity.earlywarn.warn.EarlyWarnElement;

public class EarlyWarnMetadata {
    private final EarlyWarnElement warnElement;

    public EarlyWarnMetadata(EarlyWarnElement warnElement) {
        this.warnElement = warnElement;
    }

    public EarlyWarnElement getWarnElement() {
        return warnElement;
    }
}
