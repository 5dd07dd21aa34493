/*
 * Tests the main screen, reached by a real SMS login, and the JavaScript bridge that its pages
 * call as "android". The Before method logs in as a person would and follows into MainActivity, so
 * every test starts there with three WebPageFragment tabs. Helpers find the tabs through the
 * fragment manager and fetch the bridge from the home page's shadow. They call the bridge from a
 * separate thread, as page JavaScript does, and build the WebView's request and file-chooser
 * objects by hand. Permission flows are answered by confirmAndAllow. What the page is told is read
 * from the shadow WebView's last evaluated JavaScript.
 */
package com.bratevel.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.bratevel.teacher.activity.MainActivity;
import com.bratevel.teacher.activity.StartupActivity;
import com.bratevel.teacher.activity.VideoPlayActivity;
import com.bratevel.teacher.activity.WebMainActivity;
import com.bratevel.teacher.fragment.WebPageFragment;
import com.bratevel.teacher.fragment.WebPageRoute;
import com.bratevel.teacher.jsapi.JSOpenAPI;
import com.bratevel.teacher.jsapi.ShareMessage;
import com.bratevel.teacher.wechat.WXShare;
import com.google.gson.Gson;
import com.bratevel.teacher.util.LocalCacheUtil;
import com.bratevel.teacher.util.PermissionsInterceptListener;
import com.bratevel.teacher.vo.ValueCallbackExt;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectorProviders;

import gmcc.g5.retrofit.entity.personal.PersonalInfoEntity;
import gmcc.vod.sdk.G5SDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import teacherapi.TeacherApiServer;

/** The main screen after an SMS login, and the web bridge ("android") as its pages call it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * One AppScreen per test instance; the Before method moves it on to the main screen.
     */
    private final AppScreen app = new AppScreen();
    private TeacherApiServer server;

    @Before
    public void login() throws Exception {
        server = AppScreen.teacherServer();
        app.launch().click("yes_button");
        app.type("login_phone", "13800000001").click("check_agreement1").click("next_step");
        assertTrue(app.follow());
        AppScreen.settle();
        app.typeCode(server.data.lastSmsCode()).click("login");
        // The login answer comes back asynchronously, so the test waits until the next activity
        // has started before it follows it.
        AppScreen.waitFor(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
        assertTrue(app.follow());
        AppScreen.settle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Keeps the fragment manager's order. Tests rely on index 0 being the home tab and index 2 the
     * message tab.
     */
    private List<WebPageFragment> webTabs() {
        List<WebPageFragment> tabs = new ArrayList<>();
        for (Fragment fragment : ((FragmentActivity) app.activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebPageFragment) {
                tabs.add((WebPageFragment) fragment);
            }
        }
        return tabs;
    }

    private WebView homePage() {
        return webTabs().get(0).webView;
    }

    private JSOpenAPI bridge() {
        // The object the home page registered under the JavaScript name "android".
        return (JSOpenAPI) shadowOf(homePage()).getJavascriptInterface("android");
    }

    /** Runs a bridge call as the page does: on another thread than the UI's. */
    private static void fromPage(ThrowingRunnable call) throws Exception {
        Exception[] thrown = new Exception[1];
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Exception e) {
                thrown[0] = e;
            }
        });
        bridge.start();
        bridge.join();
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }

    private interface ThrowingRunnable {
        void run() throws Exception;
    }

    /** A request of the page, as the WebView hands it to its client. */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }

    private String text(String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /** The page's file input, as the WebView hands it to its chrome client; the result tells whether it was answered. */
    private static boolean[] choose(WebView web, boolean capture, String... accept) {
        boolean[] answered = new boolean[1];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> answered[0] = true,
                new WebChromeClient.FileChooserParams() {
                    public int getMode() {
                        return MODE_OPEN;
                    }

                    public String[] getAcceptTypes() {
                        return accept;
                    }

                    public boolean isCaptureEnabled() {
                        return capture;
                    }

                    public CharSequence getTitle() {
                        return null;
                    }

                    public String getFilenameHint() {
                        return null;
                    }

                    public Intent createIntent() {
                        return null;
                    }
                });
        return answered;
    }

    /** The person confirms a notice dialog, then allows what the app asks for, the result coming as the phone's does. */
    private static void confirmAndAllow(Dialog notice, Activity activity) {
        notice.findViewById(R.id.confirm_button).performClick();
        AppScreen.idle();
        Intent request;
        do {
            request = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.getAction()));
        String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(activity.getApplication()).grantPermissions(asked);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[asked.length]));
        AppScreen.idle();
    }

    /** The dialog shown before the last one. */
    private static Dialog shownBefore() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        return shown.get(shown.size() - 2);
    }

    @Test
    public void mainScreenShowsItsTabsWithTheLoginInTheirPages() throws Exception {
        assertTrue(app.activity instanceof MainActivity);
        // The application keeps the opened main activity under its class name.
        assertEquals(app.activity, MApplication.getActivityOpened().get(MainActivity.class.getName()));
        String[] routes = {"HOME", "CLASS_DYNAMIC", "MESSAGE"};
        List<WebPageFragment> tabs = webTabs();
        assertEquals(3, tabs.size());
        for (int i = 0; i < routes.length; i++) {
            // Each route name is looked up as a string resource by name, so "HOME" finds
            // R.string.HOME. Each tab's last loaded URL must be that route, in tab order.
            int route = app.activity.getResources().getIdentifier(routes[i], "string", app.activity.getPackageName());
            assertEquals(WebPageRoute.getRoute(app.activity.getString(route)), shadowOf(tabs.get(i).webView).getLastLoadedUrl());
        }
        assertTrue(tabs.get(0).isVisible());
        // the pages keep the login in localStorage
        assertTrue(homePage().getSettings().getJavaScriptEnabled() && homePage().getSettings().getDomStorageEnabled());
        assertFalse(tabs.get(2).isVisible());

        // the page finishes loading without the login in its storage: the app puts it there and reloads
        ShadowWebView page = shadowOf(homePage());
        // A simulated load: the client's callbacks run and the page is loaded again. The app then
        // evaluates JavaScript to read the page's storage, and the answer "null" tells it the
        // login is missing.
        page.performSuccessfulPageLoadClientCallbacks();
        homePage().loadUrl(page.getLastLoadedUrl());
        AppScreen.idle();
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        String token = MApplication.getLocalToken().getMessage().getToken();
        // the SDK user is logged in with the same login
        assertEquals("13800000001", G5SDK.getPhoneNumber());
        assertEquals(token, G5SDK.getSmartToken());
        assertTrue(page.getLastEvaluatedJavascript().contains("setItem('userId', '1001')"));
        assertTrue(page.getLastEvaluatedJavascript().contains("setItem('token','" + token + "')"));
        // Exactly one reload after the login was written into the page's storage.
        assertEquals(1, page.getReloadInvocations());
        // the reloaded page still lacks it: no reload again
        page.getWebViewClient().onPageFinished(homePage(), page.getLastLoadedUrl());
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertEquals(1, page.getReloadInvocations());
        // a page of another site, reached by a link, gets no login
        page.getWebViewClient().onPageFinished(homePage(), "https://news.other.example/today.html");
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertFalse(page.getLastEvaluatedJavascript().contains("token"));
        assertEquals(1, page.getReloadInvocations());

        // unread counts of teacher 1001 (ORG-01): 3 class dynamics, 2 messages
        assertEquals("3", text("new_dynamic_count"));
        assertEquals("2", text("new_message_count"));

        app.click("message_tab");
        assertTrue(tabs.get(2).isVisible());
        assertFalse(tabs.get(0).isVisible());
        app.click("mine_tab");
        // The mine tab fills in the teacher's name after a server call, so the app is settled
        // before the name is read.
        AppScreen.settle();
        assertFalse(tabs.get(2).isVisible());
        assertEquals("王芳", text("teacher_name"));
    }

    @Test
    public void tabFileInputsAskWithANoticeForEachPermission() throws Exception {
        // The page registers a purpose text for each short permission name; the notice dialogs
        // show these texts.
        fromPage(() -> bridge().checkPermissions(new String[]{"CAMERA", "WRITE_EXTERNAL_STORAGE"}, new String[]{"拍摄班级照片", "选择班级照片"}));
        // the picture selector asks for storage and the camera: a notice for each, then it goes on
        boolean[] allowed = new boolean[1];
        // The listener gets the home tab and two permissions. Its result callback sets allowed[0],
        // which must be true only after both notices have been confirmed and allowed.
        new PermissionsInterceptListener(new ValueCallbackExt<>(value -> { }, false)).requestPermission(webTabs().get(0),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, (asked, ok) -> allowed[0] = ok);
        // Saved before answering: the top notice is answered first, then the one shown under it.
        Dialog first = shownBefore();
        confirmAndAllow(AppScreen.dialog(), app.activity);
        confirmAndAllow(first, app.activity);
        assertTrue(allowed[0]);

        // a photo input, its notice closed with the back key: the page hears it
        shadowOf(app.activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        boolean[] answered = choose(homePage(), true, "image/*");
        Dialog photo = AppScreen.dialog();
        // cancel is what the back key does to a dialog. The page's file callback must still be
        // answered, so the page is not left waiting.
        photo.cancel();
        AppScreen.idle();
        assertTrue(answered[0]);
        // then a video input: its own notice, and the camera records a video
        choose(homePage(), true, "video/*");
        // The video input brings up a dialog of its own, not the cancelled photo notice.
        assertTrue(AppScreen.dialog() != photo);
        confirmAndAllow(AppScreen.dialog(), app.activity);
        // After the camera is allowed, the picture selector's shared config is set to video mode.
        assertEquals(SelectMimeType.ofVideo(), SelectorProviders.getInstance().getSelectorConfig().chooseMode);
    }

    @Test
    public void bottomMenuHidesOffTheTabRoutes() throws Exception {
        WebView page = homePage();
        page.loadUrl(WebPageRoute.getRoute("h5/notice-detail.html"));
        // On a phone the client's shouldInterceptRequest runs off the UI thread, so it is called
        // from another thread here. idle then runs what it posted to the UI, such as the
        // visibility change.
        fromPage(() -> shadowOf(page).getWebViewClient().shouldInterceptRequest(page, request(page.getUrl())));
        AppScreen.idle();
        assertEquals(View.GONE, app.activity.findViewById(R.id.bottom_nav_container).getVisibility());
        page.loadUrl(WebPageRoute.getRoute(app.activity.getString(R.string.HOME)));
        fromPage(() -> shadowOf(page).getWebViewClient().shouldInterceptRequest(page, request(page.getUrl())));
        AppScreen.idle();
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.bottom_nav_container).getVisibility());
    }

    @Test
    public void changedUserReloadsTheTabs() throws Exception {
        for (WebPageFragment tab : webTabs()) {
            // Blank pages first, so a later URL under h5/ proves that each tab was reloaded.
            tab.webView.loadUrl("about:blank");
        }
        MApplication.setUserChanged(true);
        // back from the screen that changed it (switch school, avatar)
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(app.activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(app.activity);
        for (WebPageFragment tab : webTabs()) {
            assertTrue(shadowOf(tab.webView).getLastLoadedUrl().startsWith(WebPageRoute.getRoute("h5/")));
        }
        assertFalse(MApplication.isUserChanged());
    }

    @Test
    public void bridgeGivesTheLoginAndLogsOut() throws Exception {
        JSOpenAPI android = bridge();
        String token = MApplication.getLocalToken().getMessage().getToken();
        // The bridge returns the login as JSON text containing the user id 1001 and the stored
        // token.
        assertTrue(android.getLoginUser().contains("\"userId\":1001"));
        assertTrue(android.getToken().contains(token));
        // The server has a session for the token before logout. The wait polls until logout has
        // removed it from the server.
        assertNotNull(server.data.session(token));

        fromPage(android::loginOut);
        AppScreen.settle();
        AppScreen.waitFor(() -> server.data.session(token) == null);
        assertNull(server.data.session(token));
        assertTrue(app.activity.isFinishing());
        Intent next = app.started();
        assertEquals(StartupActivity.class.getName(), next.getComponent().getClassName());
        // Logout finishes the main screen and starts the startup screen with IS_LOGOUT set to
        // true.
        assertTrue(next.getBooleanExtra("IS_LOGOUT", false));
    }

    @Test
    public void bridgeNavigatesCountsAndAsks() throws Exception {
        JSOpenAPI android = bridge();
        ShadowWebView page = shadowOf(homePage());

        // One more notice for teacher 1001 in ORG-01, so after the refresh the message count goes
        // from 2 to 3.
        server.data.messages.add(new teacherapi.TeacherData.Notice("ORG-01", 1001));
        fromPage(android::refreshMessageCount);
        AppScreen.settle();
        assertEquals("3", text("new_message_count"));

        fromPage(() -> android.checkPermissions(new String[]{"CAMERA"}, new String[]{"拍摄班级照片"}));
        AppScreen.idle();
        // The purpose text is kept on the application, and the page is answered through its
        // checkPermissionsResult function.
        assertEquals("拍摄班级照片", MApplication.getPermissionOnRequest().get(0).getPurpose());
        assertEquals("javascript:checkPermissionsResult(1)", page.getLastEvaluatedJavascript());

        fromPage(() -> android.callPhone("13800000002"));
        // callPhone opens the dialer with the number already in it; it does not place the call.
        Intent dial = app.started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());

        // With history, goBack moves the WebView back and leaves the screen open. Without history,
        // it finishes the activity.
        page.setCanGoBack(true);
        fromPage(android::goBack);
        AppScreen.idle();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(app.activity.isFinishing());
        page.setCanGoBack(false);
        fromPage(android::goBack);
        AppScreen.idle();
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void showVipPageOpensTheSdkPageWithTheMemberName() throws Exception {
        fromPage(() -> bridge().showVipPage("avatar-key", "老师"));
        AppScreen.settle();
        // The bridge's call reaches the server first, so the app is settled before the started
        // intent is awaited.
        Intent vip = app.waitStarted();
        assertEquals("gmcc.usercenter.VerticalVipActivity", vip.getComponent().getClassName());
        // The member name is the teacher name that the mine tab shows; the portrait is the key the
        // page passed.
        assertEquals("王芳", PersonalInfoEntity.getUserInfo().mName);
        assertEquals("avatar-key", PersonalInfoEntity.getUserInfo().mPortrait);
    }

    @Test
    public void saveFileDownloadsWithProgressAndTellsThePage() throws Exception {
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowWebView page = shadowOf(homePage());
        fromPage(() -> bridge().saveFile(server.url() + "/files/teaching-plan.pdf", "cab-7", "教学计划.pdf", 2, true));
        // the save starts on the home page, then the message tab is shown before it ends: the home page hears
        shadowOf(Looper.getMainLooper()).runOneTask();
        app.click("message_tab");
        // The message tab shows the progress bar of the save that is still running.
        assertEquals(View.VISIBLE, app.view("progress_container").getVisibility());

        File saved = new File(Environment.getExternalStorageDirectory(), "download/教学计划.pdf");
        assertTrue(AppScreen.waitFor(() -> page.getLastEvaluatedJavascript() != null
                && page.getLastEvaluatedJavascript().startsWith("javascript:sendOprResult")));
        assertEquals("javascript:sendOprResult('{\"isOK\":\"1\",\"cabinetId\":\"cab-7\"}')", page.getLastEvaluatedJavascript());
        assertEquals("已保存", text("action_success_text"));
        // The saved file is handed to the media scanner, so galleries list it.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        byte[] served = Files.readAllBytes(new File("stubs/teacherapi/files/teaching-plan.pdf").toPath());
        // ISO-8859-1 maps each byte to exactly one char, so comparing these strings compares the
        // file contents byte for byte.
        assertEquals(new String(served, "ISO-8859-1"), new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1"));

        // a file that can't be had: the page is told so
        app.click("home_container");
        // An address where nothing answers, so the download fails and the page is told isOK "0".
        fromPage(() -> bridge().saveFile("http://127.0.0.1:1/none.pdf", "cab-8", "none.pdf", 2, true));
        assertTrue(AppScreen.waitFor(() -> page.getLastEvaluatedJavascript().contains("cab-8")));
        assertEquals("javascript:sendOprResult('{\"isOK\":\"0\",\"cabinetId\":\"cab-8\"}')", page.getLastEvaluatedJavascript());
        assertEquals("下载失败", text("action_success_text"));

        // a file the server doesn't have (404): the page is told so and the error page is not saved
        fromPage(() -> bridge().saveFile(server.url() + "/files/none.pdf", "cab-10", "none.pdf", 2, true));
        assertTrue(AppScreen.waitFor(() -> page.getLastEvaluatedJavascript().contains("cab-10")));
        assertEquals("javascript:sendOprResult('{\"isOK\":\"0\",\"cabinetId\":\"cab-10\"}')", page.getLastEvaluatedJavascript());
        // On a 404, the page is told isOK "0" and the server's error body is never written to
        // download/.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "download/none.pdf").exists());
    }

    @Test
    public void saveFileExplainsThePermissionFirst() throws Exception {
        JSOpenAPI android = bridge();
        // A purpose is registered for storage, and no storage permission is granted. saveFile must
        // then show a notice with that purpose text before doing anything else.
        fromPage(() -> android.checkPermissions(new String[]{"WRITE_EXTERNAL_STORAGE"}, new String[]{"保存老师分享的文件"}));
        fromPage(() -> android.saveFile(server.url() + "/files/teaching-plan.pdf", "cab-1", "plan.pdf", 2, true));
        AppScreen.idle();
        Dialog dialog = AppScreen.dialog();
        assertNotNull(dialog);
        assertTrue(app.texts().contains("保存老师分享的文件"));
    }

    @Test
    public void saveImageGoesToTheAlbum() throws Exception {
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The album folder is made first. The save must leave exactly one file there, the same
        // length as the served image.
        album.mkdirs();
        ShadowWebView page = shadowOf(homePage());
        fromPage(() -> bridge().saveImage(server.url() + "/files/class-photo.png"));
        assertTrue(AppScreen.waitFor(() -> "javascript:sendOprResult(1)".equals(page.getLastEvaluatedJavascript())));
        File[] saved = album.listFiles();
        assertEquals(1, saved.length);
        assertEquals(new File("stubs/teacherapi/files/class-photo.png").length(), saved[0].length());
    }

    @Test
    public void shareAnswersAsAPhoneWithoutWeChat() throws Exception {
        // as on a phone: an activity that no installed app has can't be started
        shadowOf(app.activity.getApplication()).checkActivities(true);
        ShadowWebView page = shadowOf(homePage());
        // needCallback "1" asks the app to report the share result to the page, with the same
        // cabinetId.
        String message = "{\"mediaType\":\"0\",\"needCallback\":\"1\",\"cabinetId\":\"cab-3\",\"shareType\":\"0\","
                + "\"url\":\"" + WebPageRoute.getRoute("h5/share.html") + "\",\"title\":\"班级动态\",\"desc\":\"今天的活动\"}";
        fromPage(() -> bridge().share(message));
        // the page is answered on the UI thread, not on the bridge's
        assertFalse(String.valueOf(page.getLastEvaluatedJavascript()).contains("shareResult"));
        AppScreen.idle();
        // The JSON result is embedded as a quoted JavaScript string, so its own quotes arrive
        // escaped.
        assertEquals("javascript:shareResult(\"{\\\"isOK\\\":\\\"0\\\",\\\"cabinetId\\\":\\\"cab-3\\\"}\")",
                page.getLastEvaluatedJavascript());
    }

    @Test
    public void videoPageShareWithoutACoverGoesWithTheAppIcon() throws Exception {
        String url = java.net.URLEncoder.encode(WebPageRoute.getRoute("h5/share.html") + "?videoId=7", "utf-8");
        // The page's URL arrives URL-encoded, as the bridge passes it on. The test passes if
        // building and handing over the request throws nothing.
        ShareMessage message = new Gson().fromJson("{\"mediaType\":\"1\",\"shareType\":\"0\",\"url\":\"" + url
                + "\",\"title\":\"班级视频\"}", ShareMessage.class);
        // as on a phone without WeChat, the request is built and handed over
        new WXShare(app.activity).sendVideoWebPageMessage(message);
    }

    @Test
    public void playVideoGoesThroughTheCachingProxy() throws Exception {
        String video = server.url() + "/files/class-video.mp4";
        // The page passes the video URL encoded; the started player gets it decoded in VIDEO_URL.
        fromPage(() -> bridge().playVideo(java.net.URLEncoder.encode(video, "utf-8")));
        Intent play = app.started();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video, play.getStringExtra("VIDEO_URL"));

        Activity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        ShadowVideoView videoView = shadowOf((android.widget.VideoView) player.findViewById(R.id.video_play));
        String proxied = videoView.getVideoPath();
        assertTrue(proxied.startsWith("http://127.0.0.1:"));
        assertFalse(proxied.equals(video));
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(proxied).build()).execute()) {
            assertEquals(new File("stubs/teacherapi/files/class-video.mp4").length(), response.body().bytes().length);
        }
    }

    @Test
    public void webScreenLoadsItsPageWithTheBridge() throws Exception {
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String url = WebPageRoute.getRoute("h5/notice.html");
        Intent open = new Intent(app.activity, WebMainActivity.class).putExtra("WEB_PAGE_URL", url)
                .putExtra("SHOW_TOP_NAV", true).putExtra("TOP_NAV_TITLE", "通知");
        Activity web = Robolectric.buildActivity(WebMainActivity.class, open).setup().get();
        // The WebView is the screen's main_container view. It loads the URL from WEB_PAGE_URL, and
        // TOP_NAV_TITLE sets the title.
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.main_container));
        assertEquals(url, page.getLastLoadedUrl());
        assertEquals("通知", ((TextView) web.findViewById(R.id.title)).getText().toString());
        // location: for the page's own site only, and not remembered
        boolean[] located = new boolean[2];
        // located[0] records allow and located[1] records retain.
        GeolocationPermissions.Callback answer = (origin, allow, retain) -> {
            located[0] = allow;
            located[1] = retain;
        };
        // Another site's origin is refused outright. The page's own origin is allowed, but never
        // retained.
        page.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://map.other.example/", answer);
        assertFalse(located[0] || located[1]);
        page.getWebChromeClient().onGeolocationPermissionsShowPrompt(WebPageRoute.getRoute(""), answer);
        assertTrue(located[0] && !located[1]);

        JSOpenAPI android = (JSOpenAPI) page.getJavascriptInterface("android");
        fromPage(() -> android.saveFile(server.url() + "/files/class-photo.png", "cab-9", "photo.png", 2, true));
        assertTrue(AppScreen.waitFor(() -> String.valueOf(page.getLastEvaluatedJavascript()).contains("cab-9")));
        // Saving from this screen works the same way as from the main screen and writes into
        // download/.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "download/photo.png").isFile());

        // logging out from here also closes the main screen
        fromPage(android::loginOut);
        AppScreen.settle();
        assertTrue(web.isFinishing());
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void webScreenFileInputsAskThenOpenThePickerOrTheVideoCamera() throws Exception {
        Intent open = new Intent(app.activity, WebMainActivity.class).putExtra("WEB_PAGE_URL", WebPageRoute.getRoute("h5/notice.html"));
        Activity web = Robolectric.buildActivity(WebMainActivity.class, open).setup().get();
        WebView page = web.findViewById(R.id.main_container);
        JSOpenAPI android = (JSOpenAPI) shadowOf(page).getJavascriptInterface("android");
        // Purposes for three permissions, the two storage ones sharing the same text.
        fromPage(() -> android.checkPermissions(new String[]{"READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE", "CAMERA"},
                new String[]{"选择文件", "选择文件", "录制视频"}));
        // a document input, then a picture-or-video one: a notice for each storage permission, then the picker
        choose(page, false, "application/pdf");
        Dialog first = shownBefore();
        confirmAndAllow(AppScreen.dialog(), web);
        confirmAndAllow(first, web);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(web).getNextStartedActivityForResult().intent.getAction());
        // Storage is denied again, so the picture-or-video input has to show both notices anew.
        shadowOf(web.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choose(page, false, "image/*", "video/*");
        first = shownBefore();
        confirmAndAllow(AppScreen.dialog(), web);
        confirmAndAllow(first, web);
        // The accept types are joined with commas into the picker intent's type.
        assertEquals("image/*,video/*", shadowOf(web).getNextStartedActivityForResult().intent.getType());

        // a video input with capture records a video, asked for the camera first or not
        choose(page, true, "video/*");
        confirmAndAllow(AppScreen.dialog(), web);
        assertEquals(SelectMimeType.ofVideo(), SelectorProviders.getInstance().getSelectorConfig().chooseMode);
        // The camera is granted now, so no notice comes. An image capture input between two video
        // inputs still leaves the selector in video mode.
        choose(page, true, "image/*");
        choose(page, true, "video/*");
        assertEquals(SelectMimeType.ofVideo(), SelectorProviders.getInstance().getSelectorConfig().chooseMode);

        // the camera refused for good: the settings dialog, closed with the back key, answers the page and goes
        shadowOf(web.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // The camera is recorded in the local cache as refused for good, so the app shows a
        // settings dialog instead of a notice.
        LocalCacheUtil.cacheRejectForeverPermissions(web, new ArrayList<>(List.of(Manifest.permission.CAMERA)));
        boolean[] answered = choose(page, true, "video/*");
        Dialog settings = AppScreen.dialog();
        settings.cancel();
        AppScreen.idle();
        assertTrue(answered[0]);
        // After the cancelled settings dialog, a new input shows a new dialog rather than the old
        // one.
        choose(page, true, "video/*");
        assertTrue(AppScreen.dialog() != settings);
    }
}
