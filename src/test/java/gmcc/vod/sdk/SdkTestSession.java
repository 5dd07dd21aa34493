/*
 * Bundles what the SDK tests share: a local G5 server built from fresh TeacherData and registered
 * with ApiClient, a teacher login through G5SDK.yuexLogin, and delivery of the AutoLoginService
 * intents that Robolectric only records. Tests create one in setUp and close it in tearDown. await
 * and idle both drain the main looper and then deliver started services, so work that the service
 * posts back is seen on the next pass.
 */
package gmcc.vod.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evledex.loginmodel.service.AutoLoginService;

import g5platform.G5PlatformServer;
import teacherapi.TeacherData;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * For tests of the SDK's pages: the G5 stand-in on this machine, the teacher's login through
 * G5SDK.yuexLogin, and the system's part in delivering AutoLoginService's intents.
 */
public class SdkTestSession {
    /**
     * The same number as BridgePage.PHONE; the teacher data's accounts are looked up under it.
     */
    public static final String PHONE = "13800000001";

    public final TeacherData teachers = new TeacherData();
    public G5PlatformServer server;
    /**
     * Created on the first delivered intent and reused after that; tests may destroy it and set it
     * to null.
     */
    public ServiceController<AutoLoginService> service;

    public SdkTestSession() throws Exception {
        server = BridgePage.startServer(teachers);
        // Leaves no login over from an earlier test.
        LoginCache.clear();
    }

    /** The app's login: the teacher server's token handed to the SDK, as the app does. */
    public void login() {
        TeacherData.Account account = teachers.accounts.get(PHONE);
        String token = teachers.issueToken(teachers.issueLoginCredential(account), account.teachers.get(0).userId);
        AtomicReference<JSONObject> result = new AtomicReference<>();
        G5SDK.yuexLogin(result::set, "1", PHONE, token);
        await(() -> result.get() != null);
    }

    public void close() {
        if (service != null) {
            service.destroy();
        }
        server.stop();
        // Clears the server address so a later test does not send requests to this stopped server.
        System.clearProperty(ApiClient.SETTING);
    }

    /** Plays the system's part: hands each intent started for AutoLoginService to one service. */
    public void deliverStartedServices() {
        Intent intent;
        // The first intent builds and creates the service; every intent then gets its own
        // startCommand on that one service.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(AutoLoginService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 0);
        }
    }

    public void idle() {
        // Runs every task due now on the main looper, then delivers the intents those tasks
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        deliverStartedServices();
    }

    /**
     * Unlike BridgePage.await, this drains the whole looper on each pass, so a condition that
     * becomes true and is undone within one pass is missed; the limit is ten seconds of wall time.
     */
    public void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
