// Stand-in for the platform's form metadata cache: the control tree from t_meta_control.
package kd.bos.form;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.container.Container;
import kd.bos.form.control.AttachmentPanel;
import kd.bos.form.control.Control;
import kd.bos.form.field.AttachmentEdit;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class FormMetadataCache {
    public static Container getRootControl(String formId) {
        Container root = new Container();
        root.setKey(formId);
        List<DynamicObject> rows = QueryServiceHelper.query("t_meta_control", "*", new QFilter("fformid", "=", formId).toArray());
        rows.sort(Comparator.comparingLong(row -> row.getLong("fseq")));
        Map<String, Control> controls = new HashMap<>();
        for (DynamicObject row : rows) {
            String type = row.getString("ftype");
            Control control = "container".equals(type) ? new Container()
                    : "attachmentpanel".equals(type) ? new AttachmentPanel()
                    : "attachmentfield".equals(type) ? new AttachmentEdit() : new Control();
            control.setKey(row.getString("fkey"));
            controls.put(control.getKey(), control);
        }
        for (DynamicObject row : rows) {
            String parent = row.getString("fparentkey");
            Container container = StringUtils.isBlank(parent) ? root : (Container) controls.get(parent);
            container.getItems().add(controls.get(row.getString("fkey")));
        }
        return root;
    }
}
