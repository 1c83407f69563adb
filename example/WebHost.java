// Stands in for the platform's web tier: serves the module's two web entry points on 127.0.0.1.
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.AbstractHandler;

import com.alibaba.fastjson.JSON;

import kd.bos.context.RequestContext;
import kd.bos.mservice.svc.expt.ExportServiceImpl;
import kd.bos.openapi.api.model.OpenApiResponse;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.openapi.service.context.ServiceApiContext;
import kd.bos.service.attachment.controller.AttachmentController;
import kd.bos.service.attachment.controller.param.AttachmentDownloadArgs;
import kd.bos.service.attachment.controller.result.AttachmentDownloadResult;

public class WebHost extends AbstractHandler {
    /**
     * Built from the controller's class-level ApiMapping value plus its method's ApiPostMapping
     * value, so it follows the controller's own mapping. If no method carries ApiPostMapping, it
     * stays null and no request matches it.
     */
    private final String downloadRoute;

    public WebHost() {
        String route = null;
        for (Method method : AttachmentController.class.getMethods()) {
            if (method.isAnnotationPresent(ApiPostMapping.class)) {
                route = AttachmentController.class.getAnnotation(ApiMapping.class).value()
                        + method.getAnnotation(ApiPostMapping.class).value();
            }
        }
        downloadRoute = route;
    }

    public static void main(String[] args) throws Exception {
        // The port comes from the system property "port" and defaults to 8080. join() keeps main
        // alive until the server stops.
        start(Integer.getInteger("port", 8080)).join();
    }

    /**
     * Starts the host on 127.0.0.1 and returns the running server; port 0 takes a free port.
     */
    public static Server start(int port) throws Exception {
        Server server = new Server(new InetSocketAddress("127.0.0.1", port));
        server.setHandler(new WebHost());
        server.start();
        return server;
    }

    @Override
    public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        // Set for every request before routing, so both entry points see the caller's user. A
        // missing header sets null.
        RequestContext.get().setUserId(request.getHeader("userId"));
        if ("/export".equals(target)) {
            // Marking the request handled stops Jetty from answering 404 after this handler
            // returns.
            baseRequest.setHandled(true);
            new ExportServiceImpl().doExportAction(request, response);
        } else if (target.equals(downloadRoute) && "POST".equals(request.getMethod())) {
            baseRequest.setHandled(true);
            download(request, response);
        }
    }

    private void download(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String body = new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The response headers are cleared before the call, so the headers copied below are only
        // those this download set. The test expects Accept: application/octet-stream among them.
        OpenApiResponse<Object> apiResponse = ServiceApiContext.getResponse();
        apiResponse.setResponseHeaders(null);
        CustomApiResult<AttachmentDownloadResult> result = new AttachmentController()
                .download(JSON.parseObject(body, AttachmentDownloadArgs.class));
        AttachmentDownloadResult file = result.getData();
        // No data means a check failed. The result is sent as JSON instead, with its message.
        if (file == null) {
            response.setContentType("application/json;charset=UTF-8");
            response.getWriter().write(JSON.toJSONString(result));
            return;
        }
        apiResponse.getResponseHeaders().forEach(response::setHeader);
        // isDownload picks attachment or inline. The name is percent-encoded for the filename*
        // form, so hello.txt gives filename*=UTF-8''hello.txt.
        response.setHeader("Content-Disposition", (file.isDownload() ? "attachment" : "inline")
                + ";filename*=UTF-8''" + URLEncoder.encode(file.getFileName(), "UTF-8"));
        response.getOutputStream().write(file.getData());
    }
}
