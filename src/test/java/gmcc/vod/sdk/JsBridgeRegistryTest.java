/*
 * Checks the bridge's access rules by driving real pages through BridgePage, against a local G5
 * server with fresh TeacherData and a guest session. The codes asserted are the handler's answers:
 * 0 on success, 2001 when the token or the page's rule refuses the call, 2002 for a page out of
 * the foreground, and 2003 past a handler's per-minute limit. tearDown destroys the open pages and
 * the service before it stops the server.
 */
package gmcc.vod.sdk;

import static gmcc.vod.sdk.BridgePage.withToken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import g5platform.G5PlatformServer;
import teacherapi.TeacherData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules every bridge call passes in JsApiHandler: app token, URL rule, foreground, rate limit. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeRegistryTest {
    private G5PlatformServer server;

    @Before
    public void setUp() throws Exception {
        // Started before the guest login so that ApiClient already points at it.
        server = BridgePage.startServer(new TeacherData());
        BridgePage.guestLogin();
    }

    @After
    public void tearDown() {
        BridgePage.stopSession();
        server.stop();
    }

    @Test
    public void aPageGetsAnAppTokenFromTheServerAndOnlyThatTokenOpensTheOtherHandlers() throws Exception {
        BridgePage page = new BridgePage(BridgePage.VIP_PAGE);
        // Before applyTokenForG5 the page holds no token, so the call is refused.
        assertEquals(2001, page.call("getClientInfoForG5", "{}").getInt("code"));

        String token = page.applyToken("app-token");
        // The server maps each token it issued back to the appId it was issued for.
        assertEquals("app-token", server.appTokens.get(token));
        JSONObject reply = page.call("getClientInfoForG5", withToken(token));
        assertEquals(0, reply.getInt("code"));
        assertEquals(true, reply.getJSONObject("data").has("versionCode"));
        // A token the server never issued is refused just like a missing one.
        assertEquals(2001, page.call("getClientInfoForG5", withToken("forged")).getInt("code"));
    }

    @Test
    public void theRuleOfThePageAddressDecidesWhichHandlersItMayCall() throws Exception {
        // The agreement's rule is an exact address (its query aside) with handlers 0, 1, 12 and 13.
        BridgePage agreement = new BridgePage(BridgePage.AGREEMENT_PAGE + "?from=vip");
        String token = agreement.applyToken("app-rule");
        assertEquals(0, agreement.call("checkLoginForG5", withToken(token)).getInt("code"));
        // The handler is not in the agreement rule's list, so even a valid token gets 2001.
        assertEquals(2001, agreement.call("getClientInfoForG5", withToken(token)).getInt("code"));

        BridgePage other = new BridgePage("http://portal.example/html/other.html");
        // A page that no rule matches cannot even get a token.
        assertEquals(2001, other.call("applyTokenForG5", "{\"appId\":\"app-rule\"}").getInt("code"));
    }

    @Test
    public void aPausedPageIsRefusedExceptForTheForegroundCheck() throws Exception {
        BridgePage page = new BridgePage(BridgePage.VIP_PAGE);
        String token = page.applyToken("app-pause");
        // Pausing the activity takes the page out of the foreground.
        page.controller.pause();
        assertEquals(2002, page.call("getNetworkInfoForG5", withToken(token)).getInt("code"));
        JSONObject foreground = page.call("checkForegroundForG5", withToken(token));
        // The foreground check still answers, reporting false.
        assertEquals(false, foreground.getJSONObject("data").getBoolean("foreground"));

        page.controller.resume();
        assertEquals(0, page.call("getNetworkInfoForG5", withToken(token)).getInt("code"));
    }

    @Test
    public void moreThanFiveCallsOfOneHandlerInAMinuteAreRefused() throws Exception {
        BridgePage page = new BridgePage(BridgePage.VIP_PAGE);
        String token = page.applyToken("app-rate");
        // Five calls within the minute pass, and the sixth is refused.
        for (int i = 0; i < 5; i++) {
            assertEquals(0, page.call("checkLoginForG5", withToken(token)).getInt("code"));
        }
        assertEquals(2003, page.call("checkLoginForG5", withToken(token)).getInt("code"));
        // The other handlers keep their own count, under the app's 25 calls a minute.
        assertEquals(0, page.call("getNetworkInfoForG5", withToken(token)).getInt("code"));
    }
}
