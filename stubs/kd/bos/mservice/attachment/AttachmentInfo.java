// Stand-in for the platform's attachment operation record.
package kd.bos.mservice.attachment;

import java.util.Date;

public class AttachmentInfo {
    private AttachmentType attSourceType;
    private FieldType fieldType;
    private String fieldKey;
    private String attKey;
    private String fileName;
    private String ext;
    private String entityNum;
    private String appId;
    private Date createTime;
    private String createUserId;
    private Date modifyTime;
    private String billno;
    private String billPkId;
    private String downloadUrl;
    private String client;

    public void setAttSourceType(AttachmentType attSourceType) {
        this.attSourceType = attSourceType;
    }

    public void setFieldType(FieldType fieldType) {
        this.fieldType = fieldType;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }

    public String getAttKey() {
        return attKey;
    }

    public void setAttKey(String attKey) {
        this.attKey = attKey;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getEntityNum() {
        return entityNum;
    }

    public void setEntityNum(String entityNum) {
        this.entityNum = entityNum;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getBillPkId() {
        return billPkId;
    }

    public void setBillPkId(String billPkId) {
        this.billPkId = billPkId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setClient(String client) {
        this.client = client;
    }
}
