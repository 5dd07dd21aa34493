/*
 * Drives a WebViewActivity page through its JS bridge the way page script would, and holds the
 * static session helpers that the bridge tests share. The constructor launches the activity from
 * the intent that WebViewActivity.start records, finds its BridgeWebView and waits for the bridge
 * rules to arrive. Each call fires the queue URL through the activity's WebViewClient, answers the
 * JavaScript evaluation that follows with a one-message queue, and reads the reply back from the
 * last evaluated script. The service controller and the list of open pages are static and so live
 * across instances; stopSession destroys both, and startServer must run before any page or login
 * so that ApiClient already points at the server.
 */
package gmcc.vod.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evledex.loginmodel.service.AutoLoginService;
import com.evledex.webview.activity.WebViewActivity;

import g5platform.G5PlatformServer;
import gmcc.webview.jsbridge.BridgeWebView;
import teacherapi.TeacherData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * A page in WebViewActivity, driven as the page-side bridge script drives it: each call is queued,
 * signalled through the bridge's URL and fetched by the activity's own WebViewClient. Also the G5
 * stand-in and the SDK session that the calls are answered against.
 */
public class BridgePage {
    public static final String VIP_PAGE = "http://mobile-portal.example/h5/vip.html";
    public static final String AGREEMENT_PAGE = "http://portal.example/html/policy/vertical-guide.html";
    public static final String PHONE = "13800000001";

    /**
     * One AutoLoginService controller for all pages: await builds it from the first started
     * intent, reuses it for later intents, and only stopSession destroys it and sets it back to
     * null.
     */
    private static ServiceController<AutoLoginService> service;
    /** Pages still open: their handlers listen to the login events until the activity is destroyed. */
    private static final List<BridgePage> open = new ArrayList<>();

    /**
     * Drives the activity's lifecycle; tests pause and resume it to move the page out of and back
     * into the foreground.
     */
    public final ActivityController<WebViewActivity> controller;
    /**
     * The first BridgeWebView found under fl_web_group; every call and reply goes through its
     * shadow.
     */
    public BridgeWebView webView;
    /**
     * The n-th call sends callbackId cb_n, and reply matches responseId against that id.
     */
    private int callbackCount;

    /** Opens the page through WebViewActivity.start and waits for the bridge rules from the server. */
    public BridgePage(String url) {
        // Loading an empty list first makes the await below wait for rules loaded by this
        // activity, instead of passing at once on rules left by an earlier page.
        JsBridgeRegistry.loadConfigs(new ArrayList<>());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.start(host, "会员", url);
        // start only asks the host to launch, so the intent it recorded is taken back and used to
        // set up the real activity with exactly the extras start put in.
        Intent intent = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        webView = find(controller.get().findViewById(R.id.fl_web_group));
        await(() -> !JsBridgeRegistry.getInterfaceConfigs().isEmpty());
        // Registered so that stopSession can destroy the activity, which detaches its handlers
        // from the login events.
        open.add(this);
    }

    /**
     * Depth-first search: returns the view itself if it is a BridgeWebView, otherwise the first
     * match among its children in order, or null when there is none; a null view matches neither
     * type and also gives null.
     */
    public static BridgeWebView find(View view) {
        if (view instanceof BridgeWebView) {
            return (BridgeWebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BridgeWebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** WebViewJavascriptBridge.callHandler(handler, data, callback): the reply, or null when none came (yet). */
    public JSONObject call(String handler, String data) throws Exception {
        ShadowWebView shadow = shadowOf(webView);
        // Loading QUEUE_URL is how the bridge signals pending messages. The client must claim that
        // load by returning true, and the JavaScript evaluation it makes to fetch the queue is the
        // one whose callback is answered below.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, BridgeWebView.QUEUE_URL));
        // The queue holds this one message; with the count at 2 this call becomes cb_3.
        JSONObject message = new JSONObject().put("handlerName", handler).put("data", data)
                .put("callbackId", "cb_" + (++callbackCount));
        // Handing the JSON array back as the fetched value makes the bridge dispatch the message.
        // A handler that answers at once has its reply evaluated before reply runs; otherwise the
        // result is null and the caller has to await it.
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue(new JSONArray().put(message).toString());
        return reply(callbackCount);
    }

    /** The last reply that the page got for its n-th call, or null. */
    public JSONObject reply(int n) {
        // Only the latest evaluated script can be seen, so any later script hides an earlier
        // reply.
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromNative(";
        if (!js.startsWith(prefix)) {
            return null;
        }
        try {
            // For a script of the form prefix + X + ");" this keeps X: the prefix is cut off and
            // so are the last two characters.
            JSONObject message = new JSONObject(js.substring(prefix.length(), js.length() - 2));
            // A reply to another call gives null rather than a wrong answer; responseData is
            // itself a JSON string and is parsed a second time.
            return message.getString("responseId").equals("cb_" + n) ? new JSONObject(message.getString("responseData")) : null;
        } catch (JSONException e) {
            // Malformed JSON fails the test at once instead of passing for "no reply".
            throw new AssertionError(e);
        }
    }

    /** The number of calls made so far, i.e. the n of the last one. */
    public int calls() {
        return callbackCount;
    }

    /** applyTokenForG5 for appId: the app token that the page then sends with its calls. */
    public String applyToken(String appId) throws Exception {
        call("applyTokenForG5", "{\"appId\":\"" + appId + "\"}");
        // Copied into a local because the lambda needs an effectively final value that later calls
        // cannot change.
        int n = callbackCount;
        await(() -> reply(n) != null);
        return reply(n).getJSONObject("data").getString("token");
    }

    public static String withToken(String token) {
        // The token goes in unescaped, so it must not contain a quote or a backslash.
        return "{\"token\":\"" + token + "\"}";
    }

    public static G5PlatformServer startServer(TeacherData teachers) throws Exception {
        // Port 0 lets the system choose a free port. The property points ApiClient at this server
        // for every later login and page load.
        G5PlatformServer server = G5PlatformServer.forTeachers(teachers).start(0);
        System.setProperty(ApiClient.SETTING, server.url());
        return server;
    }

    /** A guest session, as the SDK opens one before any user login. */
    public static void guestLogin() {
        // Cleared first so that the await waits for this guest login's token and not for one left
        // by an earlier test.
        LoginCache.clear();
        // This only starts an intent; await delivers it to the service.
        AutoLoginService.startGuestLogin(AppContextHolder.context);
        await(() -> LoginUtils.getAuthToken() != null);
    }

    /** The teacher's login to the SDK, as the app makes it: G5SDK.yuexLogin with the teacher server's token. */
    public static JSONObject teacherLogin(TeacherData teachers) {
        TeacherData.Account account = teachers.accounts.get(PHONE);
        // Uses the first teacher of the PHONE account; the token comes from the teacher data and
        // is what yuexLogin passes on to the platform.
        String token = teachers.issueToken(teachers.issueLoginCredential(account), account.teachers.get(0).userId);
        AtomicReference<JSONObject> result = new AtomicReference<>();
        G5SDK.yuexLogin(result::set, "1", PHONE, token);
        await(() -> result.get() != null);
        return result.get();
    }

    public static void stopSession() {
        for (BridgePage page : open) {
            // Pause, stop and destroy in lifecycle order, so that each page stops listening before
            // the next test begins.
            page.controller.pause().stop().destroy();
        }
        open.clear();
        if (service != null) {
            service.destroy();
            service = null;
        }
        // Leaves no auth token behind, so the next guestLogin's await has a real token to wait
        // for.
        LoginCache.clear();
    }

    /**
     * Runs the main looper one task at a time, handing the intents started for AutoLoginService to
     * it, until condition holds.
     */
    public static void await(BooleanSupplier condition) {
        // Ten seconds of wall time, checked only while the looper is idle, so a steady run of
        // tasks is never cut short.
        long end = System.currentTimeMillis() + 10_000;
        // The cast assumes paused looper mode, which isIdle and runOneTask depend on.
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        while (true) {
            // Checked before a service start too: starting one runs the looper's due tasks, and a
            // later reply would take the place of the one the condition looks for.
            if (condition.getAsBoolean()) {
                return;
            }
            Intent intent;
            // Every intent started since the last pass goes to the one service controller: the
            // first intent builds and creates it, and each intent gets its own startCommand.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (service == null) {
                    service = Robolectric.buildService(AutoLoginService.class, intent).create();
                }
                service.withIntent(intent).startCommand(0, 0);
            }
            // Checked again because startCommand can already have satisfied the condition.
            if (condition.getAsBoolean()) {
                return;
            }
            // Running one task at a time lets the condition be tested between tasks, so a reply is
            // seen before a later task can replace it.
            if (!looper.isIdle()) {
                looper.runOneTask();
                continue;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // Nothing is due on the looper, so other threads get time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
