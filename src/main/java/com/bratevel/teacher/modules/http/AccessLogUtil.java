/*
 * Reports a page visit to the server as a fire-and-forget JSON POST with fixed client type and
 * channel values plus the given page code. The body is built on the caller's thread and the
 * request runs on the application thread pool.
 */
package com.bratevel.teacher.modules.http;

import com.google.gson.Gson;
import com.bratevel.teacher.MApplication;
import com.xuexiang.xaop.logger.XLogger;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AccessLogUtil {

    public static void savePageAccessLog(final String pcode) {
        Map<String, Object> param = new HashMap<>();
        param.put("clientType", 2);
        param.put("channelId", 4);
        param.put("pcode", pcode);
        final RequestBody body = RequestBody.create(new Gson().toJson(param), MediaType.parse("application/json"));
        MApplication.getThreadPoolExecutor().execute(() -> {
            // The token is read when the task runs, not when it is queued, so it reflects the
            // login state at send time.
            Request request = new Request.Builder()
                    .url("https://app.example:9092/teacher/access/pagelog")
                    .post(body)
                    .addHeader("token", MApplication.getLocalToken().getMessage().getToken())
                    .build();
            // Failures are only logged, because the caller has already returned and is never told
            // of them.
            try {
                Response response = ApiManager.getOkHttpClient().newCall(request).execute();
                XLogger.i("" + response);
                response.close();
            } catch (Exception e) {
                XLogger.eTag("报错日志异常", e);
            }
        });
    }
}
