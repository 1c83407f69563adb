// Stand-in for the platform's export permission question.
package kd.bos.form.dto;

public class ExportPermissionParam {
    private final long userId;
    private final String formId;
    private final String permItemId;

    public ExportPermissionParam(long userId, String formId, String permItemId) {
        this.userId = userId;
        this.formId = formId;
        this.permItemId = permItemId;
    }

    public long getUserId() {
        return userId;
    }

    public String getFormId() {
        return formId;
    }

    public String getPermItemId() {
        return permItemId;
    }
}
