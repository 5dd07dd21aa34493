/*
 * Checks the static config store in NewConfigSet. Configs are parsed from JSON with Gson,
 * installed with setConfig, and read back through the static lookups. setUp and tearDown each
 * install an empty instance, so one test's config never reaches the next. One test first passes
 * the parsed config through a Parcel and CREATOR. Another points ApiClient at a local
 * G5PlatformServer through a system property, runs a guest login and polls until the fetched
 * config is installed.
 */
package com.evledex.commonmodel.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;

import com.google.gson.Gson;

import g5platform.G5PlatformServer;
import gmcc.vod.sdk.ApiClient;
import gmcc.vod.sdk.GuestLoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server config store: lookups by key with their defaults, images and jump urls, the copy
 * that the cache keeps, and the platform's config fetched after a login.
 */
@RunWith(RobolectricTestRunner.class)
public class NewConfigSetTest {
    /**
     * Each key maps to an object with a value. TRANS_TO_GRAY's value is empty to exercise the
     * default path. Only SMART_ACTION_BAR_CONFIG carries lists: one image and two urls.
     */
    private static final String JSON = "{"
            + "\"PROGRESS_STYLE\":{\"value\":\"3\"},"
            + "\"PRIVACY_CODE\":{\"value\":\"abc\"},"
            + "\"TRANS_TO_GRAY\":{\"value\":\"\"},"
            + "\"WHITE_DEVICEID\":{\"value\":\"d1,d2\"},"
            + "\"SKIP_OPEN_VIP\":{\"value\":\"555,TAGX|300\"},"
            + "\"SMART_ACTION_BAR_CONFIG\":{\"value\":\"#FF0000\",\"images\":[{\"image_url\":\"http://127.0.0.1/bar.png\"}],"
            + "\"urls\":[{\"url_url\":\"http://127.0.0.1/a\"},{\"url_url\":\"http://127.0.0.1/b\"}]}}";

    @Before
    public void setUp() {
        NewConfigSet.setConfig(new NewConfigSet());
    }

    @After
    public void tearDown() {
        NewConfigSet.setConfig(new NewConfigSet());
    }

    @Test
    public void valuesAreReadBackByKeyAndDefaultsStandForMissingOrEmptyOnes() {
        // With the empty config from setUp installed, the lookup falls back to the default it is
        // given.
        assertEquals("d", NewConfigSet.getConfigValue("PRIVACY_CODE", "d"));
        NewConfigSet.setConfig(new Gson().fromJson(JSON, NewConfigSet.class));

        assertEquals("abc", NewConfigSet.getConfigValue("PRIVACY_CODE", "d"));
        // An empty value is treated like a missing key, so "d" comes back here just as it does for
        // NO_SUCH_KEY.
        assertEquals("d", NewConfigSet.getConfigValue("TRANS_TO_GRAY", "d"));
        assertEquals("d", NewConfigSet.getConfigValue("NO_SUCH_KEY", "d"));
        assertEquals("d1,d2", NewConfigSet.getConfigValue("WHITE_DEVICEID"));
        // "3" parses to 3. PRIVACY_CODE holds "abc", which is not a number, so the default 7 is
        // returned instead of an exception.
        assertEquals(3, NewConfigSet.getIntConfigValue("PROGRESS_STYLE", 7));
        assertEquals(7, NewConfigSet.getIntConfigValue("PRIVACY_CODE", 7));

        assertEquals("http://127.0.0.1/bar.png", NewConfigSet.getFirstImageUrl("SMART_ACTION_BAR_CONFIG"));
        // Index 1 is past the single image, and the lookup answers null rather than throwing.
        assertNull(NewConfigSet.getImageUrl(1, "SMART_ACTION_BAR_CONFIG"));
        assertEquals(1, NewConfigSet.getImageSize("SMART_ACTION_BAR_CONFIG"));
        // Jump urls are indexed from zero, so 1 selects the second entry, ".../b".
        assertEquals("http://127.0.0.1/b", NewConfigSet.getJumpUrl(1, "SMART_ACTION_BAR_CONFIG"));
        // A key whose entry has no urls list yields null.
        assertNull(NewConfigSet.getFirstJumpUrl("PRIVACY_CODE"));
    }

    @Test
    public void theCachedCopyKeepsEveryKey() {
        NewConfigSet config = new Gson().fromJson(JSON, NewConfigSet.class);
        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        // The write leaves the position at the end of the data; rewinding to 0 lets
        // createFromParcel read from the first byte.
        parcel.setDataPosition(0);
        NewConfigSet.setConfig(NewConfigSet.CREATOR.createFromParcel(parcel));
        parcel.recycle();

        // A value containing commas and a pipe and the nested urls list both come through the
        // parcel unchanged.
        assertEquals("555,TAGX|300", NewConfigSet.getConfigValue("SKIP_OPEN_VIP"));
        assertEquals("http://127.0.0.1/a", NewConfigSet.getFirstJumpUrl("SMART_ACTION_BAR_CONFIG"));
        assertEquals("d1,d2", NewConfigSet.getConfigValue("WHITE_DEVICEID"));
    }

    @Test
    public void aGuestLoginFetchesThePlatformsConfig() throws Exception {
        G5PlatformServer server = new G5PlatformServer((phone, token) -> false).start(0);
        try {
            // ApiClient takes its base url from this property; the finally block clears it so
            // later tests do not aim at a stopped server.
            System.setProperty(ApiClient.SETTING, server.url());
            server.config.put("PRIVACY_CODE", "p1");

            new GuestLoginManager().login();

            // The login completes asynchronously. The loop idles the main looper so posted
            // callbacks run, and gives up after 10 seconds, leaving the assertion to report the
            // failure.
            long end = System.currentTimeMillis() + 10_000;
            while (NewConfigSet.getConfigValue("PRIVACY_CODE") == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals("p1", NewConfigSet.getConfigValue("PRIVACY_CODE"));
            // The test never puts this key, so its value comes from the server's own config and
            // shows the whole set was installed.
            assertEquals("111143", NewConfigSet.getConfigValue("HUAWEI_RECOMMEND_NONDISPLAYCPID_ZHYT"));
        } finally {
            server.stop();
            System.clearProperty(ApiClient.SETTING);
        }
    }
}
