// Stand-in for the platform's export writer builder: the template's fields from bos_exporttemplate.
package kd.bos.service.metadata;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.web.actions.export.ExportWriterFormat;

public class ExportWriterBuilder {
    /**
     * A JSON array of one format: the template's fields in order, key to caption.
     */
    public String build(String formId, long templateId, String plugin, String extenddata) {
        List<DynamicObject> rows = QueryServiceHelper.query("bos_exporttemplate", "fseq, fkey, fcaption",
                new QFilter("fid", "=", templateId).and(new QFilter("fformid", "=", formId)).toArray());
        rows.sort(Comparator.comparingLong(row -> row.getLong("fseq")));
        ExportWriterFormat format = new ExportWriterFormat();
        format.setFields(new LinkedHashMap<>());
        rows.forEach(row -> format.getFields().put(row.getString("fkey"), row.getString("fcaption")));
        return JSON.toJSONString(Collections.singletonList(format));
    }
}
