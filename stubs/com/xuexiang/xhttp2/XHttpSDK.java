// Stand-in for the XHttp2 library's entry point (com.xuexiang.xhttp2.XHttpSDK): keeps the base URL and builds the shared OkHttp client's interceptors.
package com.xuexiang.xhttp2;

import android.app.Application;
import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public final class XHttpSDK {

    private static Application sContext;
    private static String sBaseUrl;
    private static final OkHttpClient.Builder sClientBuilder = new OkHttpClient.Builder();

    private XHttpSDK() {
    }

    public static void init(Application application) {
        sContext = application;
    }

    /** Logs each request and its answer under the given tag. */
    public static void debug(String tag) {
        addInterceptor(chain -> {
            Log.d(tag, "--> " + chain.request().method() + " " + chain.request().url());
            Response response = chain.proceed(chain.request());
            Log.d(tag, "<-- " + response.code() + " " + response.request().url());
            return response;
        });
    }

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    public static void addInterceptor(Interceptor interceptor) {
        sClientBuilder.addInterceptor(interceptor);
    }
}
