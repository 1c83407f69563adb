/*
 * Exposes an OpenAPI POST endpoint at /attachment/download that hands the arguments to
 * ApiAttachmentServiceImpl. It copies the result's content type into the response headers under
 * "Accept" and wraps the result as a success. Any exception is logged and turned into a failure
 * result with code "500" and the exception message, or a localized fallback message when that is
 * blank.
 */
package kd.bos.service.attachment.controller;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.api.model.OpenApiResponse;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.openapi.service.context.ServiceApiContext;
import kd.bos.service.attachment.ApiAttachmentServiceImpl;
import kd.bos.service.attachment.controller.param.AttachmentDownloadArgs;
import kd.bos.service.attachment.controller.result.AttachmentDownloadResult;

import org.apache.commons.collections4.MapUtils;

@ApiController(value = "bos", desc = "附件操作")
@ApiMapping("/attachment")
public class AttachmentController {
    private static final Log log = LogFactory.getLog(AttachmentController.class);

    /**
     * 下载已上传附件
     *
     * @param attachmentDownloadArgs 入参
     * @return CustomApiResult<AttachmentDownloadResult>
     */
    @ApiPostMapping(value = "/download", desc = "下载附件")
    public CustomApiResult<AttachmentDownloadResult> download(
            @ApiParam(value = "附件下载入参", required = true) AttachmentDownloadArgs attachmentDownloadArgs) {
        try {
            // A new service instance is created for each request. If it returns null, the
            // getContentType call below throws, and the catch block turns that into a failure
            // result.
            AttachmentDownloadResult result = new ApiAttachmentServiceImpl().download(attachmentDownloadArgs);
            @SuppressWarnings({"rawtypes", "unchecked"})
            OpenApiResponse<Object> res = ServiceApiContext.getResponse();
            Map<String, String> headers = res.getResponseHeaders();
            // Existing headers are kept and extended; a null or empty header map is replaced with
            // a fresh one so the put below has a map to write into.
            if (MapUtils.isEmpty(headers)) {
                headers = new HashMap<>();
            }
            headers.put("Accept", result.getContentType());
            // The header map is set back on the response because it may be a newly created map
            // rather than the response's own.
            res.setResponseHeaders(headers);
            return CustomApiResult.success(result);
        } catch (Exception e) {
            log.error(e);
            String errMsg = e.getMessage();
            // Exceptions without a message, for example a bare NullPointerException, still give
            // the caller readable text.
            if (StringUtils.isBlank(errMsg)) {
                errMsg = ResManager.loadKDString("附件下载失败。", "AttachmentController_1", "bos-mservice-svc");
            }
            return CustomApiResult.fail("500", errMsg);
        }
    }
}
