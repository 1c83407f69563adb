// Stand-in for the platform's deployment metadata: an id and its design metadata, written out as JSON.
package kd.bos.metadata.deploy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.mservice.svc.earlywarn.IDeployFile;

public class DeployMetadata {
    private final List<Object> designMetas = new ArrayList<>();
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    public List<Object> getDesignMetas() {
        return designMetas;
    }

    public IDeployFile toDeployFile(String fileName) {
        Map<String, Object> deploy = new LinkedHashMap<>();
        deploy.put("id", id);
        deploy.put("designMetas", designMetas);
        String content = SerializationUtils.toJsonString(deploy);
        return new IDeployFile() {
            @Override
            public String getFileName() {
                return fileName;
            }

            @Override
            public String getContent() {
                return content;
            }
        };
    }
}
