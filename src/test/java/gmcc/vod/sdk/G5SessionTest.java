package gmcc.vod.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evledex.loginmodel.service.AutoLoginService;

import g5platform.G5PlatformServer;
import teacherapi.TeacherData;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The SDK session against the G5 stand-in: the app's yuexLogin and logout through G5SDK and
 * AutoLoginService, and the service's rules (interval, retry after a failed heartbeat).
 */
@RunWith(RobolectricTestRunner.class)
public class G5SessionTest {
    private static final String PHONE = "13800000001";

    private final TeacherData teachers = new TeacherData();
    /** The token that the teacher server gave at the app's login. */
    private String token;

    private final TestScheduler timers = new TestScheduler();
    private G5PlatformServer server;
    private ServiceController<AutoLoginService> service;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(s -> timers);
        TeacherData.Account account = teachers.accounts.get(PHONE);
        token = teachers.issueToken(teachers.issueLoginCredential(account), account.teachers.get(0).userId);
        server = startServer();
        LoginCache.clear();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        server.stop();
        System.clearProperty(ApiClient.SETTING);
        RxJavaPlugins.reset();
    }

    @Test
    public void yuexLoginLogsTheTeacherInAndKeepsTheSessionAliveAndLogoutGoesBackToGuest() {
        server.nextCallInterval = 61;
        AtomicReference<JSONObject> result = new AtomicReference<>();
        G5SDK.yuexLogin(result::set, "1", PHONE, token);
        await(() -> result.get() != null);

        assertEquals(1, result.get().optInt("state"));
        assertTrue(LoginUtils.isLoggedIn());
        G5PlatformServer.Session session = server.sessions.get(LoginUtils.getAuthToken());
        assertEquals(PHONE, session.user.phone);
        assertEquals(session.user.userId, LoginUtils.getUserId());
        // "61" s less 60 s: the heartbeat timer fires after one second.
        long loginTime = LoginUtils.getLastHeartbeatTime();
        await(() -> LoginUtils.getLastHeartbeatTime() > loginTime);

        G5SDK.logout();
        assertTrue(LoginUtils.isLoggedOut());
        await(() -> LoginUtils.getAuthToken() != null);
        assertNull(server.sessions.get(LoginUtils.getAuthToken()).user);
        assertFalse(LoginUtils.isLoggedIn());
        assertNull(G5SDK.getPhoneNumber());
    }

    @Test
    public void aRefusedTokenIsReportedAndLeavesTheSdkLoggedOut() {
        AtomicReference<JSONObject> result = new AtomicReference<>();
        G5SDK.yuexLogin(result::set, "1", PHONE, "some-other-token");
        await(() -> result.get() != null);

        assertEquals(0, result.get().optInt("state"));
        assertTrue(LoginUtils.isLoggedOut());
        assertFalse(LoginUtils.isLoginFailByErrorNet());
    }

    @Test
    public void aHeartbeatThatCannotReachTheServerLogsInAgainThirtySecondsLater() throws Exception {
        AtomicReference<JSONObject> result = new AtomicReference<>();
        G5SDK.yuexLogin(result::set, "1", PHONE, token);
        await(() -> result.get() != null);
        String firstToken = LoginUtils.getAuthToken();

        server.stop();
        AutoLoginService.sendHeartbeat(AppContextHolder.context);
        await(LoginUtils::isLoginFailByErrorNet);
        server = startServer();

        timers.advanceTimeBy(29, TimeUnit.SECONDS);
        idle();
        assertTrue(server.sessions.isEmpty());
        timers.advanceTimeBy(1, TimeUnit.SECONDS);
        await(() -> !server.sessions.isEmpty() && server.sessions.containsKey(LoginUtils.getAuthToken()));
        assertTrue(LoginUtils.isLoggedIn());
        assertFalse(firstToken.equals(LoginUtils.getAuthToken()));
    }

    @Test
    public void theHeartbeatComesTheServersIntervalLessOneMinuteAfterAndDefaultsTo900Seconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AutoLoginService.startWithInterval(app, "120");
        deliverStartedServices();
        assertEquals(60_000L, heartbeatDelay());
        AutoLoginService.startWithInterval(app, "");
        deliverStartedServices();
        assertEquals(840_000L, heartbeatDelay());
        AutoLoginService.startWithInterval(app, "abc");
        deliverStartedServices();
        assertEquals(840_000L, heartbeatDelay());
    }

    private G5PlatformServer startServer() throws Exception {
        G5PlatformServer started = G5PlatformServer.forTeachers(teachers).start(0);
        System.setProperty(ApiClient.SETTING, started.url());
        return started;
    }

    private long heartbeatDelay() throws Exception {
        Field field = AutoLoginService.class.getDeclaredField("nextCallInterval");
        field.setAccessible(true);
        return field.getLong(service.get());
    }

    /** Plays the system's part: hands each intent started for AutoLoginService to one service. */
    private void deliverStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(AutoLoginService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 0);
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        deliverStartedServices();
    }

    private void await(BooleanSupplier condition) {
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
