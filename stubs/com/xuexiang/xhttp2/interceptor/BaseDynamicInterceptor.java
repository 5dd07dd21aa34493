// Stand-in for XHttp2's dynamic-parameter interceptor (com.xuexiang.xhttp2.interceptor.BaseDynamicInterceptor): an OkHttp interceptor that lets the subclass add parameters to each GET query or POST form.
package com.xuexiang.xhttp2.interceptor;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseDynamicInterceptor<R extends BaseDynamicInterceptor<R>> implements Interceptor {

    private boolean isSign;
    private boolean timeStamp;
    private boolean accessToken;

    public R sign(boolean sign) {
        isSign = sign;
        return (R) this;
    }

    public R timeStamp(boolean timeStamp) {
        this.timeStamp = timeStamp;
        return (R) this;
    }

    public R accessToken(boolean accessToken) {
        this.accessToken = accessToken;
        return (R) this;
    }

    public boolean isSign() {
        return isSign;
    }

    public boolean isTimeStamp() {
        return timeStamp;
    }

    public boolean isAccessToken() {
        return accessToken;
    }

    /** Gets the request's parameters, sorted by name; returns them with the dynamic ones added. */
    protected abstract TreeMap<String, Object> updateDynamicParams(TreeMap<String, Object> dynamicMap);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        if (!isSign && !timeStamp && !accessToken) {
            return chain.proceed(request);
        }
        TreeMap<String, Object> params = new TreeMap<>();
        if ("GET".equals(request.method())) {
            for (String name : httpUrl.queryParameterNames()) {
                params.put(name, httpUrl.queryParameter(name));
            }
            HttpUrl.Builder url = httpUrl.newBuilder().query(null);
            for (Map.Entry<String, Object> e : updateDynamicParams(params).entrySet()) {
                url.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
            return chain.proceed(request.newBuilder().url(url.build()).build());
        }
        if ("POST".equals(request.method()) && request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            for (int i = 0; i < form.size(); i++) {
                params.put(form.name(i), form.value(i));
            }
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, Object> e : updateDynamicParams(params).entrySet()) {
                body.add(e.getKey(), String.valueOf(e.getValue()));
            }
            return chain.proceed(request.newBuilder().post(body.build()).build());
        }
        return chain.proceed(request);
    }
}
