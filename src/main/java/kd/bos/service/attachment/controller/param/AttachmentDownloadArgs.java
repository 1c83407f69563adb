/*
 * Serializable request object for the attachment download endpoint. It carries the entity number,
 * bill primary key, control key and file path, plus an optional row key, an app id and a download
 * flag. Every constructor chains to the four-argument one and then sets its extra fields; the
 * getters and setters read and write fields directly, with no checks.
 */
package kd.bos.service.attachment.controller.param;

import java.io.Serializable;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.sdk.annotation.SdkPublic;

/**
 * 附件下载入参
 */
@ApiModel
@SdkPublic
public class AttachmentDownloadArgs implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized forms compatible while the field layout stays the
     * same.
     */
    private static final long serialVersionUID = -9137282326044354200L;

    @ApiParam(value = "实体标识", required = true, example = "bos_attachment")
    private String entityNumber;

    /**
     * Declared as Object, so the key can arrive as a number or a string; no conversion happens
     * here.
     */
    @ApiParam(value = "单据主键", required = true, example = "1957409102693941248")
    private Object billPkId;

    @ApiParam(value = "附件所在控件(附件字段、附件面板)的标识", required = true, example = "attachmentfield")
    private String controlKey;

    @ApiParam(value = "文件路径", required = true, example = "1b34411e15168c00")
    private String path;

    /**
     * None of the four- or five-argument constructors that take appId set this field, so it stays
     * null unless it is passed in or set.
     */
    @ApiParam(value = "附件所在数据行的主键（非必填，未填默认取单据主键）", example = "1957409102693941248")
    private Object attParentPkId;

    @ApiParam(value = "应用id（用于扩展验权）", example = "frame")
    private String appId;

    /**
     * The primitive defaults to false, and no constructor sets it; only setDownload changes it.
     */
    @ApiParam(value = "下载文件或者打开文件流", example = "false")
    private boolean isDownload;

    /**
     * Leaves all fields at their defaults, for use by parameter binding or setters.
     */
    public AttachmentDownloadArgs() {
    }

    /**
     * Sets only the four required fields; attParentPkId and appId stay null.
     */
    public AttachmentDownloadArgs(
            @ApiParam(value = "实体标识", required = true) String entityNumber,
            @ApiParam(value = "单据主键", required = true) Object billPkId,
            @ApiParam(value = "附件所在控件(附件字段、附件面板)的标识", required = true) String controlKey,
            @ApiParam(value = "文件路径", required = true) String path) {
        this.entityNumber = entityNumber;
        this.billPkId = billPkId;
        this.controlKey = controlKey;
        this.path = path;
    }

    /**
     * This overload and the next differ only in the fifth parameter's type. A String argument
     * binds here as appId, because String is more specific than Object, so a string row key needs
     * a cast to Object to reach the next constructor.
     */
    public AttachmentDownloadArgs(
            @ApiParam(value = "实体标识", required = true) String entityNumber,
            @ApiParam(value = "单据主键", required = true) Object billPkId,
            @ApiParam(value = "附件所在控件(附件字段、附件面板)的标识", required = true) String controlKey,
            @ApiParam(value = "文件路径", required = true) String path,
            @ApiParam(value = "应用id（用于扩展验权）") String appId) {
        this(entityNumber, billPkId, controlKey, path);
        this.appId = appId;
    }

    /**
     * Picked when the fifth argument's static type is not String; sets the row key and leaves
     * appId null.
     */
    public AttachmentDownloadArgs(
            @ApiParam(value = "实体标识", required = true) String entityNumber,
            @ApiParam(value = "单据主键", required = true) Object billPkId,
            @ApiParam(value = "附件所在控件(附件字段、附件面板)的标识", required = true) String controlKey,
            @ApiParam(value = "文件路径", required = true) String path,
            @ApiParam(value = "附件所在数据行的主键（非必填，未填默认取单据主键）") Object attParentPkId) {
        this(entityNumber, billPkId, controlKey, path);
        this.attParentPkId = attParentPkId;
    }


    /**
     * Sets both optional fields after the four required ones.
     */
    public AttachmentDownloadArgs(
            @ApiParam(value = "实体标识", required = true) String entityNumber,
            @ApiParam(value = "单据主键", required = true) Object billPkId,
            @ApiParam(value = "附件所在控件(附件字段、附件面板)的标识", required = true) String controlKey,
            @ApiParam(value = "文件路径", required = true) String path,
            @ApiParam(value = "附件所在数据行的主键（非必填，未填默认取单据主键）") Object attParentPkId,
            @ApiParam(value = "应用id（用于扩展验权）") String appId
    ) {
        this(entityNumber, billPkId, controlKey, path);
        this.attParentPkId = attParentPkId;
        this.appId = appId;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public Object getBillPkId() {
        return billPkId;
    }

    public void setBillPkId(Object billPkId) {
        this.billPkId = billPkId;
    }

    public String getControlKey() {
        return controlKey;
    }

    public void setControlKey(String controlKey) {
        this.controlKey = controlKey;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Object getAttParentPkId() {
        return attParentPkId;
    }

    public void setAttParentPkId(Object attParentPkId) {
        this.attParentPkId = attParentPkId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * The isDownload/setDownload pair gives the JavaBeans property name "download", not
     * "isDownload".
     */
    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }
}
