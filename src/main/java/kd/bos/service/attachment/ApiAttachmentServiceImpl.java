/*
 * Serves attachment downloads for API callers and checks, before any file bytes are read, that the
 * requested file belongs to the named bill. download decodes the path and then runs a fixed chain
 * of guards: the path-to-bill mapping, entity permission, download rate limit, file existence and
 * the permission extension point. Only after all of them pass is the file read. checkPathMapping
 * finds the attachment control by key, and the control's kind decides whether the panel table or
 * the field's link table is checked. Every failed guard throws a KDException with its own error
 * code.
 */
package kd.bos.service.attachment;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.SqlParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.AttachmentProp;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.fileservice.FileService;
import kd.bos.fileservice.FileServiceFactory;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.container.Container;
import kd.bos.form.control.AttachmentPanel;
import kd.bos.form.control.Control;
import kd.bos.form.field.AttachmentEdit;
import kd.bos.orm.query.QFilter;
import kd.bos.service.attachment.controller.param.AttachmentDownloadArgs;
import kd.bos.service.attachment.controller.result.AttachmentDownloadResult;
import kd.bos.service.attachment.extend.permission.FilePermissionExtensionFactory;
import kd.bos.service.attachment.extend.permission.FilePermissionParam;
import kd.bos.service.attachment.extend.permission.FileTypeEnum;
import kd.bos.service.attachment.extend.permission.PermissionResult;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.web.actions.utils.AttachmentUtil;
import kd.bos.web.actions.utils.FilePathUtil;
import kd.bos.web.actions.utils.FilePremissionUtil;
import kd.bos.web.actions.utils.FileReqLimitUtil;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

public class ApiAttachmentServiceImpl {

    /**
     * Entity holding attachment panel records, matched by bill type, bill key, file id and panel
     * key.
     */
    private static final String ATTACHMENT_PANEL_ENTITY = "bos_attachment";
    /**
     * Entity holding attachment field records, matched by url to turn a path into attachment ids.
     */
    private static final String ATTACHMENT_FIELD_ENTITY = "bd_attachment";
    private static final String BOS_MSERVICE_SVC = "bos-mservice-svc";

    public AttachmentDownloadResult download(AttachmentDownloadArgs downloadArgs) throws Exception {
        if ("/".equals(downloadArgs.getPath())){
            throw new KDException(
                    new ErrorCode("PATH_ERROR",
                            ResManager.loadKDString("path路径错误。", "ApiAttachmentServiceImpl_0",
                                    BOS_MSERVICE_SVC)));
        }

        String entityNumber = downloadArgs.getEntityNumber();
        Object pkId = downloadArgs.getBillPkId();
        String controlKey = downloadArgs.getControlKey();
        // The path is URL-decoded as UTF-8 and normalized by FilePathUtil; this one value feeds
        // the mapping check, the file service and the file name lookup, so all of them see the
        // same string.
        String path = FilePathUtil.dealPathParam(URLDecoder.decode(downloadArgs.getPath(),"UTF-8"));

        // If the control key matches no attachment control, checkPathMapping throws
        // CONTROL_NOT_EXIST itself instead of returning false.
        if(!checkPathMapping(entityNumber,pkId,path,controlKey,downloadArgs.getAttParentPkId())) {
            throw new KDException(
                    new ErrorCode(
                            "PATH_MAPPING_ERROR",
                            ResManager.loadKDString(
                                    "附件路径和单据没有关联。",
                                    "ApiAttachmentServiceImpl_1",
                                    BOS_MSERVICE_SVC)));
        }

        // 权限校验
        if (!checkPermission(entityNumber,pkId)) {
            throw new KDException(
                    new ErrorCode(
                            "NO_PERMISSION",
                            ResManager.loadKDString(
                                    "无附件下载权限。",
                                    "ApiAttachmentServiceImpl_2",
                                    BOS_MSERVICE_SVC)));
        }

        // A true result from the limiter means this download is over the limit and is refused with
        // REQUEST_LIMIT.
        if (FileReqLimitUtil.checkLimitReq("download", 0)) {
            throw new KDException(
                    new ErrorCode("REQUEST_LIMIT",
                            AttachmentUtil.getUploadOrDownloadLimitTips("downloadlimit")));
        }

        FileService fileService = FileServiceFactory.getAttachmentFileService();
        // The existence check comes after the record checks, so a path with no database mapping is
        // reported as PATH_MAPPING_ERROR even when the file is also missing.
        if (!fileService.exists(path)) {
            throw new KDException(
                    new ErrorCode(
                            "FILE_IS_NOT_EXIST",
                            ResManager.loadKDString(
                                    "附件不存在。",
                                    "ApiAttachmentServiceImpl_3",
                                    BOS_MSERVICE_SVC)));
        }

        // 扩展点权限
        FilePermissionParam filePermissionParam = new FilePermissionParam(String.valueOf(pkId),
                downloadArgs.getAppId(),path, FileTypeEnum.ATTACHMENT,null);
        // The extension point receives the bill key as a string, the app id and the normalized
        // path with type ATTACHMENT; its message becomes the NO_PERMISSION_EXT error text.
        PermissionResult permissionResult = FilePermissionExtensionFactory.getFilePermissionExtension().checkPermission(filePermissionParam);
        if (!permissionResult.getHasPermission()){
            throw new KDException(
                    new ErrorCode("NO_PERMISSION_EXT",
                            permissionResult.getMsg()));
        }

        // The whole file is buffered in memory and returned as a byte array with a fixed
        // octet-stream content type; the isDownload flag is passed through unchanged.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        fileService.download(path, outStream, null);

        return new AttachmentDownloadResult(getAttachmentFileName(path),
                "application/octet-stream", downloadArgs.isDownload(),outStream.toByteArray());
    }

    /**
     * Takes the first non-blank name among bos_svc_attachment rows whose number or path equals the
     * path, else the localized unknown-file-name text; e.g. if the first row visited has an empty
     * name and the next has 'a.pdf', the result is 'a.pdf'.
     */
    private String getAttachmentFileName(String path){
        String fileName = ResManager.loadKDString("未知文件名", "ApiAttachmentServiceImpl_5",BOS_MSERVICE_SVC);
        if (StringUtils.isBlank(path)){
            return fileName;
        }

        QFilter qFilter = new QFilter("number","=",path).or("path","=",path);
        Map<Object, DynamicObject> svcAttachment = BusinessDataServiceHelper.loadFromCache(
                "bos_svc_attachment", "id,name", qFilter.toArray());
        if (MapUtils.isEmpty(svcAttachment)){
            return fileName;
        }

        for (DynamicObject value : svcAttachment.values()) {
            String name = value.getString("name");
            if (StringUtils.isNotBlank(name)){
                fileName = name;
                break;
            }
        }

        return fileName;
    }


    /**
     * Builds a single-entry request with the entity number, bill key and a fixed permission item
     * id, and returns FilePremissionUtil's verdict for that one bill.
     */
    private boolean checkPermission(String entityNumber,Object pkId) {
        Map<String,Object> entityInfo = new HashMap<>();
        entityInfo.put("entityNum",entityNumber);
        entityInfo.put("billPkId",pkId);
        entityInfo.put("permItem", "2NJ5XVVCMBCL");
        return FilePremissionUtil.hasEntityPermission(Collections.singletonList(entityInfo));
    }

    /**
     * Decides whether the path is recorded as an attachment of this bill; the control is looked up
     * first because its kind picks which store is checked.
     */
    private boolean checkPathMapping(String entityNumber, Object billPkId, String path,String controlKey,Object attParentPkId) {
        Control control = getAttachmentControl(entityNumber,controlKey);
        if (control == null) {
            throw new KDException(
                    new ErrorCode("CONTROL_NOT_EXIST",
                            ResManager.loadKDString(
                                    "附件所在控件标识错误。",
                                    "ApiAttachmentServiceImpl_4",
                                    BOS_MSERVICE_SVC)));
        }

        if (control instanceof AttachmentPanel) {
            // All four filters must match: the panel row must carry this bill type, this bill key
            // compared as a string, this file id and this panel's key.
            QFilter billTypeFilter = new QFilter("fbilltype", "=", entityNumber);
            QFilter pkIdFilter = new QFilter("finterid", "=", String.valueOf(billPkId));
            QFilter pathFilter = new QFilter("ffileid", "=", path);
            QFilter controlKeyFilter = new QFilter("fattachmentpanel", "=", control.getKey());

            return QueryServiceHelper.exists(ATTACHMENT_PANEL_ENTITY,
                    new QFilter[]{billTypeFilter, pkIdFilter, pathFilter,controlKeyFilter});
        } else {
            // For attachment fields the path is first turned into attachment ids by matching url;
            // no match means the path is unknown and the check fails.
            DynamicObjectCollection attachmentFields =
                    QueryServiceHelper.query(ATTACHMENT_FIELD_ENTITY, "id",
                            new QFilter("url","=",path).toArray());
            if (CollectionUtils.isEmpty(attachmentFields)){
                return false;
            }
            List<Long> attIds = attachmentFields.stream().map(dynamicObject -> dynamicObject.getLong("id"))
                    .collect(Collectors.toList());

            MainEntityType dataEntityType = EntityMetadataCache.getDataEntityType(entityNumber);
            // The control key is used as a field name in the entity metadata and cast to
            // AttachmentProp, so the key must name an attachment field of this entity.
            AttachmentProp attachmentProp =(AttachmentProp) dataEntityType.getAllFields().get(control.getKey());

            return isExistAttachmentRecord(attachmentProp,attIds,billPkId,attParentPkId);
        }
    }

    /**
     * Queries the table behind the attachment property, which links attachment ids to the primary
     * key of the entity owning the property, and reports whether any row for the given ids belongs
     * to the expected record.
     */
    private boolean isExistAttachmentRecord(AttachmentProp attachmentProp, List<Long> attIds,
                                     Object billPkId,Object attParentPkId) {
        EntityType entityType = (EntityType) attachmentProp.getParent();
        ISimpleProperty primaryKey = entityType.getPrimaryKey();
        String pkKey = primaryKey.getAlias();

        DBRoute dbRoute = new DBRoute(entityType.getDBRouteKey());
        SqlParameter[] params = new SqlParameter[attIds.size()];
        // Each id is bound as BIGINT to its own placeholder of the IN list.
        for (int i = 0; i < attIds.size(); i++){
            params[i] = new SqlParameter(":FBasedataId", java.sql.Types.BIGINT,attIds.get(i));
        }
        // With attIds [101, 102] the statement ends in 'WHERE FBasedataId IN (?,?)' and the two
        // BIGINT parameters fill the placeholders in order; attIds is never empty here because the
        // caller returns false first.
        String sql = "SELECT " + pkKey + " FROM " + attachmentProp.getAlias() + " WHERE FBasedataId IN ("
                + String.join(",", Collections.nCopies(attIds.size(), "?")) + ")";
        // A non-blank attParentPkId takes precedence over billPkId as the key to match, so the
        // caller can name a record other than the bill.
        Object pkId = (attParentPkId != null && !StringUtils.isBlank(attParentPkId)) ? attParentPkId : billPkId;

        return DB.query(dbRoute, sql, params, rs -> {
            while (rs.next()){
                Object pk = rs.getObject(pkKey);
                // Keys are compared as strings, so a Long 5 read from the database matches a key
                // passed as "5"; the first matching row ends the scan.
                if (StringUtils.equals(pkId.toString(),pk.toString())){
                    return true;
                }
            }
            return false;
        });
    }


    private Control getAttachmentControl(String FormId, String controlKey) {
        List<Control> controls = FormMetadataCache.getRootControl(FormId).getItems();
        return getAttachmentControl(controls, controlKey);
    }

    /**
     * Depth-first search for an AttachmentPanel or AttachmentEdit whose key equals controlKey
     * ignoring case; containers are searched recursively in item order, the first match wins, and
     * null means no attachment control has that key.
     */
    private Control getAttachmentControl(List<Control> controls, String controlKey) {
        for (Control control : controls) {
            if (control instanceof AttachmentPanel) {
                if (StringUtils.equalsIgnoreCase(controlKey, control.getKey())) {
                    return control;
                }
            }
            if (control instanceof AttachmentEdit) {
                if (StringUtils.equalsIgnoreCase(controlKey, control.getKey())) {
                    return control;
                }
            }
            if (control instanceof Container) {
                controls = ((Container) control).getItems();
                Control attachmentControl = getAttachmentControl(controls, controlKey);
                if (attachmentControl != null) {
                    return attachmentControl;
                }
            }
        }
        return null;
    }

}
