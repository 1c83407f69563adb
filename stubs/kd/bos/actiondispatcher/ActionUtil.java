// Stand-in for the platform's web action utilities.
package kd.bos.actiondispatcher;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

public class ActionUtil {
    public static void writeResponseJson(HttpServletResponse response, String json) throws IOException {
        response.setCharacterEncoding("UTF-8");
        response.setContentType("application/json");
        response.getWriter().write(json);
    }
}
