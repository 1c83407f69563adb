// Stand-in for the platform's export data query service, over bos_exportdata in fseq order.
package kd.bos.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

public class QueryService {
    public String getExportData(String exportId, String formId, String fields, int pageIndex, int pageSize) {
        List<DynamicObject> rows = all(exportId);
        List<DynamicObject> page = page(rows, pageIndex, pageSize);
        Set<Object> pks = new HashSet<>();
        page.forEach(row -> pks.add(row.get("fpkid")));
        Set<Object> withAttachments = AttachmentServiceHelper.filterExistAttachmentByExport(formId, pks);
        JSONArray data = new JSONArray();
        JSONArray attachPkIds = new JSONArray();
        for (DynamicObject row : page) {
            JSONObject bill = JSON.parseObject(row.getString("fdata"));
            JSONObject values = new JSONObject(true);
            for (String field : fields.split(",")) {
                values.put(field, bill.get(field));
            }
            data.add(values);
            attachPkIds.add(withAttachments.contains(row.get("fpkid")) ? row.get("fpkid") : null);
        }
        return result(rows, pageIndex, pageSize).fluentPut("data", data).fluentPut("attachPkIds", attachPkIds).toJSONString();
    }

    public String getExportDataByList(String exportId, String formId, boolean withTitles, int pageIndex, int pageSize) {
        List<DynamicObject> rows = all(exportId);
        JSONArray data = new JSONArray();
        JSONObject result = result(rows, pageIndex, pageSize).fluentPut("Data", data);
        for (DynamicObject row : page(rows, pageIndex, pageSize)) {
            JSONObject bill = JSON.parseObject(row.getString("fdata"), Feature.OrderedField);
            if (withTitles && !result.containsKey("ListFieldCaptions")) {
                result.put("ListFieldCaptions", JSON.toJSONString(bill.keySet()));
            }
            data.add(new JSONArray(new ArrayList<>(bill.values())));
        }
        return result.toJSONString();
    }

    public String getExportAttachment(String exportId, String formId, int pageIndex, int pageSize) {
        List<DynamicObject> page = page(all(exportId), pageIndex, pageSize);
        JSONArray attachs = new JSONArray();
        page.forEach(row -> attachs.add(AttachmentServiceHelper.getAttachmentsByExport(formId, row.get("fpkid"))));
        return new JSONObject().fluentPut("attachs", attachs).fluentPut("billCount", page.size()).toJSONString();
    }

    public void releaseExportData(String exportId, String formId) {
        DB.execute("DELETE FROM bos_exportdata WHERE fexportid = ?", exportId);
    }

    private static List<DynamicObject> page(List<DynamicObject> rows, int pageIndex, int pageSize) {
        return rows.subList(Math.min(rows.size(), pageIndex * pageSize), Math.min(rows.size(), (pageIndex + 1) * pageSize));
    }

    private static JSONObject result(List<DynamicObject> rows, int pageIndex, int pageSize) {
        return new JSONObject().fluentPut("hasNextPage", rows.size() > (pageIndex + 1) * pageSize);
    }

    private static List<DynamicObject> all(String exportId) {
        DynamicObjectCollection rows = QueryServiceHelper.query("bos_exportdata", "fseq, fpkid, fdata",
                new QFilter("fexportid", "=", exportId).toArray());
        rows.sort(Comparator.comparingLong(row -> row.getLong("fseq")));
        return rows;
    }
}
