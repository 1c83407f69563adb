// Stand-in for the platform's export format: the exported fields, key to caption, in order.
package kd.bos.web.actions.export;

import java.util.LinkedHashMap;
import java.util.List;

public class ExportWriterFormat {
    private LinkedHashMap<String, String> fields;

    public LinkedHashMap<String, String> getFields() {
        return fields;
    }

    public void setFields(LinkedHashMap<String, String> fields) {
        this.fields = fields;
    }

    /**
     * Adds the field keys to the list and returns it.
     */
    public List<String> listFields(List<String> list) {
        list.addAll(fields.keySet());
        return list;
    }
}
