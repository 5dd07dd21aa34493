package com.cmic.sso.sdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthnHelperTest {

    private final AuthnHelper helper = AuthnHelper.getInstance(RuntimeEnvironment.getApplication());

    @After
    public void clearPhone() {
        System.clearProperty(AuthnHelper.PHONE_PROPERTY);
    }

    private JSONObject preLogin() {
        JSONObject[] answer = new JSONObject[1];
        helper.umcLoginPre(json -> answer[0] = json, false);
        return answer[0];
    }

    private JSONObject token() {
        JSONObject[] answer = new JSONObject[1];
        helper.getTokenImp("3", json -> answer[0] = json, true);
        return answer[0];
    }

    /** With no phone number set, the app must fall back to SMS login: no 103000 and no token. */
    @Test
    public void withoutPhoneAnswersAsNoMobileData() throws Exception {
        assertNotEquals("103000", preLogin().getString("resultCode"));
        JSONObject token = token();
        assertNotEquals("103000", token.getString("resultCode"));
        assertFalse(token.has("token"));
    }

    /** With one set: the masked number, and a fresh token each time that the server maps back to the phone. */
    @Test
    public void withPhoneGivesMaskedNumberAndTokenOfThatPhone() throws Exception {
        System.setProperty(AuthnHelper.PHONE_PROPERTY, "13812345678");
        JSONObject pre = preLogin();
        assertEquals("103000", pre.getString("resultCode"));
        assertEquals("138****5678", pre.getString("securityphone"));
        JSONObject first = token();
        assertEquals("103000", first.getString("resultCode"));
        String token = first.getString("token");
        assertEquals("13812345678", AuthnHelper.phoneOfToken(token));
        assertNotEquals(token, token().getString("token"));
        assertNull(AuthnHelper.phoneOfToken("13812345678"));
    }
}
