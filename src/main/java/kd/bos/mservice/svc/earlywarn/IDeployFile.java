package kd.bos.mservice.svc.earlywarn;

/**
 * One file of a deployment: its name and its text.
 */
public interface IDeployFile {
    /**
     * The test expects names like number_id.warn and number_id.locale.warnx.
     */
    String getFileName();

    String getContent();
}
