/*
 * Calls the web bridge's handlers by name through BridgePage against a local G5PlatformServer.
 * Each test logs in as guest or teacher and opens a page. It takes an app token with applyToken,
 * then invokes a handler with page.call, passing that token wrapped by withToken. Replies are JSON
 * objects with a code and usually data; some handlers return null at once and answer later through
 * page.reply, indexed by page.calls. tearDown stops the session before the server.
 */
package gmcc.vod.sdk;

import static gmcc.vod.sdk.BridgePage.withToken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evledex.webview.activity.WebViewActivity;

import g5platform.G5PlatformServer;
import teacherapi.TeacherData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each family of bridge handlers answering a page's calls against the G5 stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BridgeHandlersTest {
    private final TeacherData teachers = new TeacherData();
    private G5PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = BridgePage.startServer(teachers);
    }

    @After
    public void tearDown() {
        BridgePage.stopSession();
        server.stop();
    }

    @Test
    public void aGuestGetsTheClientDeviceAndNetworkButNoUserData() throws Exception {
        BridgePage.guestLogin();
        BridgePage page = new BridgePage(BridgePage.VIP_PAGE);
        // applyToken returns the token string, and withToken wraps it into the JSON argument each
        // handler expects.
        String token = withToken(page.applyToken("app-guest"));

        assertEquals(false, page.call("checkLoginForG5", token).getJSONObject("data").getBoolean("loggedIn"));
        // For a guest, each of these four handlers answers code 1001 rather than data.
        for (String handler : new String[]{"getAuthTokenForG5", "getUserInfoForG5", "getHWUserInfoForG5", "getCurrentVipInfoForG5"}) {
            assertEquals(handler, 1001, page.call(handler, token).getInt("code"));
        }
        JSONObject device = page.call("getDeviceInfoForG5", token).getJSONObject("data");
        assertEquals(DeviceIdUtils.getDeviceId(AppContextHolder.context), device.getString("deviceId"));
        assertEquals("Android", device.getString("osName"));
        assertEquals(true, page.call("getNetworkInfoForG5", token).getJSONObject("data").getBoolean("connected"));
        // The location handler answers code 3001 here.
        assertEquals(3001, page.call("getLocationInfoForG5", token).getInt("code"));
    }

    @Test
    public void aLoggedInTeacherGetsTheSessionUserAndVipData() throws Exception {
        BridgePage.teacherLogin(teachers);
        BridgePage page = new BridgePage(BridgePage.VIP_PAGE);
        String token = withToken(page.applyToken("app-user"));

        assertEquals(true, page.call("checkLoginForG5", token).getJSONObject("data").getBoolean("loggedIn"));
        assertEquals(LoginUtils.getAuthToken(), page.call("getAuthTokenForG5", token).getJSONObject("data").getString("token"));
        JSONObject user = page.call("getUserInfoForG5", token).getJSONObject("data");
        assertEquals(LoginUtils.getUserId(), user.getString("userId"));
        // The phone number comes back encrypted with CipherUtils under that key name, so the
        // expected value is encrypted the same way.
        assertEquals(CipherUtils.encrypt("PHONE_CIPHER_KEY", BridgePage.PHONE), user.getString("phone"));
        assertEquals(LoginUtils.getHwUserId(), page.call("getHWUserInfoForG5", token).getJSONObject("data").getString("userId"));
        // A teacher with the default member type gets code 1005 from the VIP handler.
        assertEquals(1005, page.call("getCurrentVipInfoForG5", token).getInt("code"));

        // Changing memberType on the server takes effect only after logging in again, which
        // refreshes what the SDK holds.
        server.users.get(BridgePage.PHONE).memberType = 2;
        BridgePage.teacherLogin(teachers);
        JSONObject vip = page.call("getCurrentVipInfoForG5", token).getJSONObject("data");
        assertEquals(2, vip.getInt("level"));
        assertEquals(true, vip.getBoolean("active"));
        // Asking for a login while already logged in answers code 1003 at once.
        assertEquals(1003, page.call("requestLoginForG5", token).getInt("code"));
    }

    @Test
    public void thePageHidesTheShareButtonLaunchesSchemesAndAsksForTheUpdateDialog() throws Exception {
        BridgePage.guestLogin();
        BridgePage page = new BridgePage(BridgePage.VIP_PAGE);
        WebViewActivity activity = page.controller.get();
        String token = page.applyToken("app-page");
        View share = activity.findViewById(R.id.base_bar_title_right);
        share.setVisibility(View.VISIBLE);

        // This handler replies null; its effect shows on the share button instead.
        assertNull(page.call("hideShareButtonForG5", withToken(token)));
        assertEquals(View.GONE, share.getVisibility());
        assertNull(page.call("launchSchemeFoG5", "{\"token\":\"" + token + "\",\"scheme\":\"weixin://dl/scan\"}"));
        // The scheme is launched as an intent whose data is the scheme url.
        assertEquals("weixin://dl/scan", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(0, page.call("showUpdateDialogForG5", withToken(token)).getInt("code"));

        // window.android.launchScheme, the page's other way to a scheme.
        ((WebViewActivity) shadowOf(page.webView).getJavascriptInterface("android")).launchScheme("alipays://platformapi");
        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, launched.getAction());
        assertEquals("alipays://platformapi", launched.getDataString());
    }

    @Test
    public void aRequestedLoginAnswersWhenTheUserIsLoggedInAndTheOldTokenGivesWayToANewOne() throws Exception {
        BridgePage.guestLogin();
        // A page behind it, which never asked for an app token, hears the login as well.
        new BridgePage(BridgePage.VIP_PAGE);
        BridgePage page = new BridgePage(BridgePage.VIP_PAGE);
        String token = page.applyToken("app-login");
        // The reply to the apply call arrives later, so its index is kept in order to read the new
        // token after the login.
        int apply = page.calls();
        // The teacher's login could not reach the platform, so the SDK is still logged out.
        server.stop();
        assertEquals(0, BridgePage.teacherLogin(teachers).getInt("state"));
        server = BridgePage.startServer(teachers);

        // The request returns null now and answers later through the reply slot saved just below.
        assertNull(page.call("requestLoginForG5", withToken(token)));
        int request = page.calls();
        BridgePage.await(() -> page.reply(request) != null);
        // Once the login completes, the requested login answers code 1002.
        assertEquals(1002, page.reply(request).getInt("code"));
        BridgePage.await(() -> page.reply(apply) != null);
        String newToken = page.reply(apply).getJSONObject("data").getString("token");
        assertNotEquals(token, newToken);
        // The server maps the new token to the same app name, "app-login".
        assertEquals("app-login", server.appTokens.get(newToken));
        // The old token is now refused with code 2004, while the new one shows the user logged in.
        assertEquals(2004, page.call("checkLoginForG5", withToken(token)).getInt("code"));
        assertEquals(true, page.call("checkLoginForG5", withToken(newToken)).getJSONObject("data").getBoolean("loggedIn"));
    }
}
