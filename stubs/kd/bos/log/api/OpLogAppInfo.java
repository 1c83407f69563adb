// Stand-in for the platform's application log entry.
package kd.bos.log.api;

import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;

public class OpLogAppInfo {
    private String bizAppID;
    private String bizObjID;
    private String opName;
    private String opDesc;

    public String getBizAppID() {
        return bizAppID;
    }

    public void setBizAppID(String bizAppID) {
        this.bizAppID = bizAppID;
    }

    public String getBizObjID() {
        return bizObjID;
    }

    public void setBizObjID(String bizObjID) {
        this.bizObjID = bizObjID;
    }

    public String getOpName() {
        return opName;
    }

    public void setOpName(String opKey, MultiLangEnumBridge opName) {
        this.opName = opName.toString();
    }

    public String getOpDesc() {
        return opDesc;
    }

    public void setOpDesc(MultiLangEnumBridge opDesc, String... args) {
        this.opDesc = String.format(opDesc.toString(), (Object[]) args);
    }
}
