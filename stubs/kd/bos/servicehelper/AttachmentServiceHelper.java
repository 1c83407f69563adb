// Stand-in for the platform's attachment panel service, on bos_attachment and the file storages.
package kd.bos.servicehelper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.fileservice.FileService;
import kd.bos.fileservice.FileServiceFactory;
import kd.bos.orm.query.QFilter;

public class AttachmentServiceHelper {
    private static final String TABLE = "bos_attachment";

    public static List<Map<String, Object>> getAttachments(String formId, Object pkId, String panel) {
        return toMaps(query(formId, pkId).and(new QFilter("fattachmentpanel", "=", panel)));
    }

    public static List<Map<String, Object>> getAttachmentsByExport(String formId, Object pkId) {
        return toMaps(query(formId, pkId));
    }

    public static Set<Object> filterExistAttachmentByExport(String formId, Set<Object> pkIds) {
        Set<String> existing = QueryServiceHelper.query(TABLE, "finterid", query(formId, new ArrayList<>(pkIds)).toArray())
                .stream().map(row -> row.getString("finterid")).collect(Collectors.toSet());
        return pkIds.stream().filter(pk -> existing.contains(String.valueOf(pk))).collect(Collectors.toSet());
    }

    /**
     * Copies a temp-storage file into the attachment storage and returns its path there.
     */
    public static String saveTempToFileService(String tempFileId, String appId, String key, String formId, String fileName) {
        String path = formId + "/" + key + "/" + fileName;
        Path target = FileServiceFactory.getAttachmentFileService().getPath(path);
        try {
            Files.createDirectories(target.getParent());
            Files.copy(new FileService("temp").getPath(tempFileId), target);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return path;
    }

    public static DynamicObjectCollection saveTempAttachments(String formId, Object pkId, String panel, Map<String, Object> tempFiles) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (Map.Entry<String, Object> file : tempFiles.entrySet()) {
            String path = save(formId, pkId, panel, file.getKey(), String.valueOf(file.getValue()));
            rows.addAll(QueryServiceHelper.query(TABLE, "*", query(formId, pkId).and(new QFilter("ffileid", "=", path)).toArray()));
        }
        return rows;
    }

    /**
     * Saves the files of each panel; a file is a map with the temp id as url and its name.
     */
    public static void saveTempAttachments(String billNo, String formId, Object pkId, String appId, Map<String, Object> panels) {
        for (Map.Entry<String, Object> panel : panels.entrySet()) {
            for (Map<String, Object> file : (List<Map<String, Object>>) panel.getValue()) {
                save(formId, pkId, panel.getKey(), String.valueOf(file.get("url")), String.valueOf(file.get("name")));
            }
        }
    }

    /**
     * Moves the bill's temporary rows' files into the attachment storage and returns the rows.
     */
    public static DynamicObject[] saveTempAttachments(String formId, Object pkId) {
        DynamicObjectCollection rows = QueryServiceHelper.query(TABLE, "*", query(formId, pkId).and(new QFilter("ftemp", "=", true)).toArray());
        for (DynamicObject row : rows) {
            String path = saveTempToFileService(row.getString("ffileid"), "", row.getString("id"), formId, row.getString("fname"));
            DB.execute("UPDATE bos_attachment SET ffileid = ?, ftemp = FALSE WHERE id = ?", path, row.get("id"));
            row.set("ffileid", path);
            row.set("ftemp", false);
        }
        return rows.toArray(new DynamicObject[0]);
    }

    /**
     * Deletes the bill's rows and their files; pkId may also be a collection of bills.
     */
    public static void remove(String formId, Object pkId) {
        FileService files = FileServiceFactory.getAttachmentFileService();
        for (DynamicObject row : QueryServiceHelper.query(TABLE, "ffileid", query(formId, pkId).toArray())) {
            files.delete(row.getString("ffileid"));
        }
        DB.execute("DELETE FROM bos_attachment WHERE fbilltype = ? AND finterid = ?", formId, pkId);
    }

    public static void batchRemove(String formId, List<Object> pkIds) {
        remove(formId, pkIds);
    }

    public static Map<String, String> getAttachmentsForApi(String formId, Object pkId) {
        Map<String, String> urls = new LinkedHashMap<>();
        for (Map<String, Object> attachment : getAttachmentsByExport(formId, pkId)) {
            urls.put((String) attachment.get("name"), getEncreptURL((String) attachment.get("url")));
        }
        return urls;
    }

    public static String getEncreptURL(String path) {
        return "attachment/download.do?path=" + Base64.getUrlEncoder().encodeToString(path.getBytes(StandardCharsets.UTF_8));
    }

    private static String save(String formId, Object pkId, String panel, String tempId, String name) {
        String path = saveTempToFileService(tempId, "", tempId, formId, name);
        DB.execute("INSERT INTO bos_attachment(fbilltype, finterid, fattachmentpanel, ffileid, fname) VALUES (?, ?, ?, ?, ?)",
                formId, pkId, panel, path, name);
        return path;
    }

    private static QFilter query(String formId, Object pkIds) {
        return new QFilter("fbilltype", "=", formId).and(new QFilter("finterid", "=", pkIds));
    }

    private static List<Map<String, Object>> toMaps(QFilter filter) {
        List<Map<String, Object>> attachments = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query(TABLE, "finterid, fname, ffileid", filter.toArray())) {
            Map<String, Object> attachment = new HashMap<>();
            attachment.put("pkId", row.get("finterid"));
            attachment.put("name", row.get("fname"));
            attachment.put("url", row.get("ffileid"));
            attachments.add(attachment);
        }
        return attachments;
    }
}
