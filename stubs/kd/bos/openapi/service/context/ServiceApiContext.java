// Stand-in for the platform's open API context: the current thread's response.
package kd.bos.openapi.service.context;

import kd.bos.openapi.api.model.OpenApiResponse;

public class ServiceApiContext {
    private static final ThreadLocal<OpenApiResponse> RESPONSE = ThreadLocal.withInitial(OpenApiResponse::new);

    public static OpenApiResponse getResponse() {
        return RESPONSE.get();
    }
}
