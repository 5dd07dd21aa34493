/*
 * Builds one Retrofit service lazily and shares it, so getApi, getMainApi and getUserApi all
 * return that same instance. Every call goes through an interceptor that adds the auth token and
 * may redirect the request before it is sent.
 */
package gmcc.vod.sdk;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The SDK's client of the G5 platform. The setting {@link #SETTING} (system property, or the
 * environment variable G5_API_URL), for example "http://127.0.0.1:8091", sends every request to
 * that server instead of the platform's host; unset, the platform's host stands.
 */
public class ApiClient {
    public static final String SETTING = "g5.api.url";
    static final String BASE_URL = "http://g5-platform.example/";

    private static volatile OkHttpClient client;
    private static volatile G5Api api;

    public static G5Api getInstance() {
        // Double-checked locking: api is volatile, so a thread that skips the lock still sees a
        // fully built service.
        if (api == null) {
            synchronized (ApiClient.class) {
                if (api == null) {
                    api = create(G5Api.class);
                }
            }
        }
        return api;
    }

    public static G5Api getApi() {
        return getInstance();
    }

    public static G5Api getMainApi() {
        return getInstance();
    }

    public static G5Api getUserApi() {
        return getInstance();
    }

    /**
     * Each call builds a new Retrofit, but all of them share the one OkHttpClient from getClient.
     */
    static <T> T create(Class<T> type) {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(type);
    }

    /**
     * Synchronized on the class, the same monitor getInstance locks, so create called inside that
     * lock re-enters it without blocking.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> chain.proceed(prepare(chain.request())))
                    .build();
        }
        return client;
    }

    /** Adds the session token and, with the setting, points the request at the set server. */
    private static Request prepare(Request request) {
        Request.Builder builder = request.newBuilder();
        // Read on every request, so a token set after login applies to the next call without
        // rebuilding the client.
        String authToken = LoginUtils.getAuthToken();
        if (!TextUtils.isEmpty(authToken)) {
            builder.header("authToken", authToken);
        }
        // The system property wins over the environment variable. With neither set, the request
        // stays pointed at BASE_URL.
        String server = System.getProperty(SETTING, System.getenv("G5_API_URL"));
        if (!TextUtils.isEmpty(server)) {
            // Only the scheme, host and port are taken from the setting, and the original path and
            // query are kept. HttpUrl.get throws on a malformed value, which fails the call.
            HttpUrl target = HttpUrl.get(server);
            builder.url(request.url().newBuilder()
                    .scheme(target.scheme()).host(target.host()).port(target.port()).build());
        }
        return builder.build();
    }
}
