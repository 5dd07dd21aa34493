package com.bratevel.teacher.modules.http;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The one OkHttpClient of the teacher API calls.
 * <p>
 * Setting: the system property {@code teacher.api.url} (or the environment variable
 * {@code TEACHER_API_URL}), e.g. {@code http://127.0.0.1:8090}, sends every request to that
 * scheme, host and port, keeping path and query. Unset, the URLs stand as the code writes them.
 */
public class ApiManager {
    public static final String SETTING = "teacher.api.url";

    private static volatile OkHttpClient okHttpClient;

    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (ApiManager.class) {
                if (okHttpClient == null) {
                    okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
                            .build();
                }
            }
        }
        return okHttpClient;
    }

    private static Request redirect(Request request) {
        String server = System.getProperty(SETTING, System.getenv("TEACHER_API_URL"));
        if (server == null || server.isEmpty()) {
            return request;
        }
        HttpUrl target = HttpUrl.get(server);
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return request.newBuilder().url(url).build();
    }
}
