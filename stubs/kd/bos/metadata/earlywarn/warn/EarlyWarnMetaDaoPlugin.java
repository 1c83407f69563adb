// Stand-in for the platform's early warning metadata storage plug-in.
package kd.bos.metadata.earlywarn.warn;

public class EarlyWarnMetaDaoPlugin {
}
