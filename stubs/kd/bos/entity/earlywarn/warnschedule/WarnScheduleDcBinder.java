// Stand-in for the platform's warning schedule serialization binder.
package kd.bos.entity.earlywarn.warnschedule;

import kd.bos.dataentity.serialization.DcBinder;

public class WarnScheduleDcBinder extends DcBinder {
}
