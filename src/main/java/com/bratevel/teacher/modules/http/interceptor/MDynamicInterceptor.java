package com.bratevel.teacher.modules.http.interceptor;

import com.bratevel.teacher.MApplication;
import com.bratevel.teacher.vo.TokenResponse;
import com.xuexiang.xhttp2.interceptor.BaseDynamicInterceptor;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Adds the dynamic parameters of XHttp requests: the time stamp, the login token (once logged in)
 * and the sign, an MD5 of the sorted "name=value" pairs.
 */
public class MDynamicInterceptor<R extends MDynamicInterceptor<R>> extends BaseDynamicInterceptor<R> {

    @Override
    protected TreeMap<String, Object> updateDynamicParams(TreeMap<String, Object> dynamicMap) {
        if (isTimeStamp()) {
            dynamicMap.put("timeStamp", System.currentTimeMillis());
        }
        if (isAccessToken()) {
            TokenResponse token = MApplication.getLocalToken();
            if (token != null && token.getMessage() != null) {
                dynamicMap.put("token", token.getMessage().getToken());
            }
        }
        if (isSign()) {
            StringBuilder pairs = new StringBuilder();
            for (Map.Entry<String, Object> entry : dynamicMap.entrySet()) {
                pairs.append(pairs.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
            }
            try {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(pairs.toString().getBytes(StandardCharsets.UTF_8));
                dynamicMap.put("sign", String.format("%032x", new BigInteger(1, md5)));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return dynamicMap;
    }
}
