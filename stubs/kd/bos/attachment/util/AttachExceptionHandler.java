// Stand-in for the platform's attachment error answer: the error code and message as JSON.
package kd.bos.attachment.util;

import java.io.IOException;
import java.io.UncheckedIOException;

import javax.servlet.http.HttpServletResponse;

import com.alibaba.fastjson.JSONObject;

import kd.bos.actiondispatcher.ActionUtil;
import kd.bos.exception.KDException;

public class AttachExceptionHandler {
    public static boolean dealException(KDException e, HttpServletResponse response) {
        try {
            ActionUtil.writeResponseJson(response, new JSONObject().fluentPut("code", e.getErrorCode().getCode())
                    .fluentPut("message", e.getMessage()).toJSONString());
        } catch (IOException io) {
            throw new UncheckedIOException(io);
        }
        return true;
    }
}
