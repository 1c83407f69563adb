// Stand-in for the platform's early warning serialization binder.
package kd.bos.entity.earlywarn.warn;

import kd.bos.dataentity.serialization.DcBinder;

public class EarlyWarnDcBinder extends DcBinder {
}
