/*
 * Exercises WebViewActivity under Robolectric against a local G5PlatformServer that BridgePage
 * starts with a TeacherData. Each test begins with a guest login. tearDown stops the session,
 * resets NewConfigSet and stops the server. Activities are launched the way the app launches them,
 * through start calls or a VIP item; open then takes the intent recorded on the host and builds
 * the activity from it. The helpers find the single BridgeWebView in the page group, read the
 * title text, and press a dialog button by its label.
 */
package com.evledex.webview.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evledex.commonmodel.bean.NewConfigSet;
import com.google.gson.Gson;

import g5platform.G5PlatformServer;
import gmcc.vod.sdk.AppContextHolder;
import gmcc.vod.sdk.BridgePage;
import gmcc.vod.sdk.DeviceIdUtils;
import gmcc.vod.sdk.LoginUtils;
import gmcc.vod.sdk.R;
import gmcc.vod.sdk.VerticalVipInfo;
import gmcc.vod.sdk.VipItemHolder;
import gmcc.webview.jsbridge.BridgeWebView;
import teacherapi.TeacherData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The in-app browser: its starts (a VIP item's among them) and title bar, downloads, full-screen video, retry and certificate errors. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * Shared between startServer and teacherLogin, so the teacher logged in later is one the
     * server knows.
     */
    private final TeacherData teachers = new TeacherData();
    private G5PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = BridgePage.startServer(teachers);
        BridgePage.guestLogin();
    }

    @After
    public void tearDown() {
        BridgePage.stopSession();
        // The certificate test installs a WHITE_DEVICEID list; resetting here keeps it from
        // reaching other tests.
        NewConfigSet.setConfig(new NewConfigSet());
        server.stop();
    }

    @Test
    public void itsStartsOpenThePageUnderTheTitleBarAndBackCloses() {
        // A plain Activity acts as host; its shadow records the intents that each start call
        // sends.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.start(host, "会员服务协议", BridgePage.AGREEMENT_PAGE);
        WebViewActivity agreement = open(host);
        assertEquals("会员服务协议", title(agreement));
        assertEquals(BridgePage.AGREEMENT_PAGE, webView(agreement).getUrl());
        agreement.findViewById(R.id.base_bar_back).performClick();
        assertTrue(agreement.isFinishing());
        // Back finishes the activity with result code 102.
        assertEquals(102, shadowOf(agreement).getResultCode());

        // As a VIP item opens it: no title, so the page's own title shows; the trusted host gets the device id.
        VerticalVipInfo vipInfo = new VerticalVipInfo();
        vipInfo.url = BridgePage.VIP_PAGE;
        new VipItemHolder().openVipProduct(host, vipInfo);
        WebViewActivity vipItem = open(host);
        // The device id is appended as a udid query parameter, so the expected url is built the
        // same way.
        String udid = "udid=" + DeviceIdUtils.getDeviceId(AppContextHolder.context);
        assertEquals(BridgePage.VIP_PAGE + "?" + udid, webView(vipItem).getUrl());
        // With no title supplied, the bar shows "返回" until the page reports a title of its own.
        assertEquals("返回", title(vipItem));
        shadowOf(webView(vipItem)).getWebChromeClient().onReceivedTitle(webView(vipItem), "会员权益");
        // The title update is posted to the main looper, so it is idled before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("会员权益", title(vipItem));

        // The token, when asked for, goes along for a logged-in user only, not for the guest session.
        WebViewActivity.start(host, "活动", BridgePage.VIP_PAGE, null, "page-1");
        // For the guest session the url carries only udid, even though this start passes the extra
        // "page-1" argument.
        assertEquals(BridgePage.VIP_PAGE + "?" + udid, webView(open(host)).getUrl());
        BridgePage.teacherLogin(teachers);
        WebViewActivity.start(host, "活动", BridgePage.VIP_PAGE, null, "page-1");
        // After the teacher login, authToken comes first and udid follows after "&".
        assertEquals(BridgePage.VIP_PAGE + "?authToken=" + LoginUtils.getAuthToken() + "&" + udid, webView(open(host)).getUrl());

        // A scheme link: once the bridge rules are fetched, the page that it names opens.
        WebViewActivity.start(host, "活动", "g5app://web?url=" + Uri.encode(BridgePage.AGREEMENT_PAGE));
        WebViewActivity scheme = open(host);
        // The target page loads only after the bridge rules arrive asynchronously, so await polls
        // for the url instead of asserting once.
        BridgePage.await(() -> BridgePage.AGREEMENT_PAGE.equals(webView(scheme).getUrl()));
    }

    @Test
    public void aDownloadAsksFirstAndOnlyAnAgreedOneStarts() {
        // BridgePage builds the activity on the given page and exposes its controller and web
        // view.
        WebViewActivity activity = new BridgePage(BridgePage.VIP_PAGE).controller.get();
        DownloadListener downloads = shadowOf(webView(activity)).getDownloadListener();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

        // The listener does not enqueue the download; it shows a dialog first. Declining with
        // "我再想想" leaves the DownloadManager with no requests.
        downloads.onDownloadStart("http://127.0.0.1/files/a.apk", "ua", "attachment; filename=a.apk", "application/octet-stream", 10);
        click(ShadowDialog.getLatestDialog(), "我再想想");
        assertEquals(0, shadowOf(manager).getRequestCount());

        downloads.onDownloadStart("http://127.0.0.1/files/a.apk", "ua", "attachment; filename=a.apk", "application/octet-stream", 10);
        // The same download, this time accepted with "同意", enqueues exactly one request.
        click(ShadowDialog.getLatestDialog(), "同意");
        assertEquals(1, shadowOf(manager).getRequestCount());
    }

    @Test
    public void fullScreenVideoCoversTheScreenUntilItEndsAndKeepsItThroughTheTurn() {
        ActivityController<WebViewActivity> controller = new BridgePage(BridgePage.VIP_PAGE).controller;
        WebViewActivity activity = controller.get();
        WebChromeClient chrome = shadowOf(webView(activity)).getWebChromeClient();
        View titleBar = activity.findViewById(R.id.webview_base_bar);
        FrameLayout player = activity.findViewById(R.id.webview_full_player);
        View video = new View(activity);

        // The callback is left empty because only the swap of views is checked, not what happens
        // on dismissal.
        chrome.onShowCustomView(video, () -> {
        });
        assertEquals(View.GONE, titleBar.getVisibility());
        assertEquals(View.VISIBLE, player.getVisibility());
        assertSame(video, player.getChildAt(0));

        // The turn that it asks for is handled in place: the same activity, still showing the video.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Switching to landscape qualifiers and applying the configuration change returns the same
        // instance. The activity handles the turn itself, and the video stays in the player.
        RuntimeEnvironment.setQualifiers("+land");
        assertSame(activity, controller.configurationChange().get());
        assertSame(video, player.getChildAt(0));
        // Hiding the custom view brings the title bar back and both hides and empties the player.
        chrome.onHideCustomView();
        assertEquals(View.VISIBLE, titleBar.getVisibility());
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(0, player.getChildCount());
    }

    @Test
    public void aPageOpenedWithoutNetworkShowsTheErrorAndRetryLoadsItWithAWorkingBridge() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the activity shows its error view at creation instead of loading
        // the page.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        BridgePage page = new BridgePage(BridgePage.VIP_PAGE);
        View error = page.controller.get().findViewById(R.id.webview_error_view);
        assertEquals(View.VISIBLE, error.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The first web view is kept so the test can show that retry replaces it.
        BridgeWebView first = page.webView;
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        // page.webView is repointed so that page.call goes through the new view's bridge.
        page.webView = webView(page.controller.get());
        assertNotSame(first, page.webView);
        // Only the prefix is compared because query parameters such as udid may follow the page
        // url.
        assertEquals(BridgePage.VIP_PAGE, page.webView.getUrl().substring(0, BridgePage.VIP_PAGE.length()));
        // A freshly applied token getting code 0 from checkLoginForG5 shows the replacement view's
        // bridge answers.
        assertEquals(0, page.call("checkLoginForG5", BridgePage.withToken(page.applyToken("app-retry"))).getInt("code"));
    }

    @Test
    public void aCertificateErrorIsCancelledUnlessTheServerListsThisDeviceAsOneOfItsEntries() {
        BridgeWebView webView = new BridgePage(BridgePage.VIP_PAGE).webView;
        String deviceId = DeviceIdUtils.getDeviceId(AppContextHolder.context);
        List<String> answers = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        SslError error = new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, BridgePage.VIP_PAGE);
        // The first list holds the device id with "0" appended, so the id matches only as a
        // substring; the second lists it as an exact entry. Getting cancel and then proceed shows
        // matching is per comma-separated entry.
        for (String list : new String[]{"d1," + deviceId + "0", "d1," + deviceId}) {
            NewConfigSet.setConfig(new Gson().fromJson("{\"WHITE_DEVICEID\":{\"value\":\"" + list + "\"}}", NewConfigSet.class));
            shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, error);
        }
        assertEquals(Arrays.asList("cancel", "proceed"), answers);
    }

    /**
     * Each call consumes the next intent the host started, so every open must follow its own
     * start.
     */
    private static WebViewActivity open(Activity host) {
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static BridgeWebView webView(WebViewActivity activity) {
        ViewGroup group = activity.findViewById(R.id.fl_web_group);
        // Requiring exactly one child also checks that a retry leaves no old web view in the
        // group.
        assertEquals(1, group.getChildCount());
        return BridgePage.find(group);
    }

    private static String title(WebViewActivity activity) {
        return ((TextView) activity.findViewById(R.id.base_bar_title_left)).getText().toString();
    }

    /**
     * After pressing the button, the main looper is idled so any work the click posted runs before
     * the caller checks the result.
     */
    private static void click(Dialog dialog, String text) {
        assertTrue(dialog.isShowing());
        assertTrue(text, click(dialog.getWindow().getDecorView(), text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the view tree depth-first for a Button whose text equals the label and returns the
     * result of performClick. Leaf views that are not matching buttons skip the loop and return
     * false.
     */
    private static boolean click(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
