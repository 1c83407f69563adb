// Stand-in for the platform's import/export configuration keys.
package kd.bos.form.plugin.parameter;

public enum IExportConfigKeyEnum {
    ExportConfigForSummaryLineEnum, ExportConfigForAllLogData
}
