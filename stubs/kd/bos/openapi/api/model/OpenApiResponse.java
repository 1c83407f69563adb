// Stand-in for the platform's open API response: the headers to send.
package kd.bos.openapi.api.model;

import java.util.Map;

public class OpenApiResponse<T> {
    private Map<String, String> responseHeaders;

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    public void setResponseHeaders(Map<String, String> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }
}
