// Stand-in for the operator one-click login SDK (com.cmic.sso.sdk.auth.AuthnHelper), a sign-in service: the phone number of
// this machine is the system property "cmic.phone". Unset, every call answers as a phone without mobile data (resultCode
// 200027); set, pre-login answers 103000 with the masked number and getTokenImp a token that phoneOfToken maps back to it.
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Locale;

public class AuthnHelper {

    /** The system property that holds this machine's phone number. */
    public static final String PHONE_PROPERTY = "cmic.phone";
    private static final String TOKEN_PREFIX = "CM";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static AuthnHelper sInstance;

    private boolean debugMode;
    private String appId;
    private int timeOut = 8000;

    private AuthnHelper() {
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AuthnHelper();
        }
        return sInstance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Here the app key is dropped and the app id is never read; the operator SDK sends both to its
     * service.
     */
    public void init(String appId, String appKey) {
        this.appId = appId;
    }

    /**
     * The time-out is stored but never read, since answers here are built at once from the system
     * property rather than waited for from the network.
     */
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /** Pre-fetches the number: answers the masked number of this machine's phone. */
    public void umcLoginPre(TokenListener listener, boolean isShowDialog) {
        answer(listener, false);
    }

    /** Gets a login token for this machine's phone. */
    public void getTokenImp(String authType, TokenListener listener, boolean isShowDialog) {
        answer(listener, true);
    }

    /**
     * Maps a token from getTokenImp back to its phone number, for the server that checks it; null for anything else.
     * A token is "CM" + URL-safe base64 (no padding) of "phone:random hex".
     */
    public static String phoneOfToken(String token) {
        if (token == null || !token.startsWith(TOKEN_PREFIX)) {
            return null;
        }
        try {
            String plain = new String(Base64.getUrlDecoder().decode(token.substring(TOKEN_PREFIX.length())),
                    StandardCharsets.UTF_8);
            int colon = plain.indexOf(':');
            return colon > 0 && plain.substring(0, colon).matches("\\d{11}") ? plain.substring(0, colon) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private void answer(TokenListener listener, boolean withToken) {
        String phone = System.getProperty(PHONE_PROPERTY, "").trim();
        JSONObject json = new JSONObject();
        try {
            if (!phone.matches("\\d{11}")) {
                json.put("resultCode", "200027");
                json.put("resultDesc", "未开启移动数据网络");
            } else {
                json.put("resultCode", "103000");
                json.put("resultDesc", "成功");
                json.put("securityphone", phone.substring(0, 3) + "****" + phone.substring(7));
                if (withToken) {
                    String plain = phone + ":" + String.format(Locale.ROOT, "%016x", RANDOM.nextLong());
                    json.put("token", TOKEN_PREFIX
                            + Base64.getUrlEncoder().withoutPadding().encodeToString(plain.getBytes(StandardCharsets.UTF_8)));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (debugMode) {
            Log.d("AuthnHelper", json.toString());
        }
        listener.onGetTokenComplete(json);
    }
}
