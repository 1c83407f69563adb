// Stand-in for the platform's warning schedule metadata storage plug-in.
package kd.bos.metadata.earlywarn.warnschedule;

public class WarnScheduleMetaDaoPlugin {
}
