/*
 * Checks the SDK's login session against a local G5 server. Each test swaps RxJava's computation
 * scheduler for one TestScheduler, so timed retries only fire when the test advances it. An
 * SdkTestSession issues the teacher token that yuexLogin is given. Service intents are delivered
 * only by the session's await and idle, so every login or heartbeat call has to be followed by one
 * of them before its results are checked.
 */
package gmcc.vod.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evledex.loginmodel.service.AutoLoginService;

import g5platform.G5PlatformServer;
import teacherapi.TeacherData;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK session against the G5 stand-in: the app's yuexLogin and logout through G5SDK and
 * AutoLoginService, and the service's rules (interval, retry after a failed heartbeat).
 */
@RunWith(RobolectricTestRunner.class)
public class G5SessionTest {
    private static final String PHONE = SdkTestSession.PHONE;

    /** The token that the teacher server gave at the app's login. */
    private String token;

    /**
     * A virtual clock shared by all Rx computation timers; its time moves only through
     * advanceTimeBy.
     */
    private final TestScheduler timers = new TestScheduler();
    private SdkTestSession sdk;

    @Before
    public void setUp() throws Exception {
        // Installed before the session exists, so every computation scheduler the SDK asks for is
        // this clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> timers);
        sdk = new SdkTestSession();
        TeacherData.Account account = sdk.teachers.accounts.get(PHONE);
        // A valid token for the first teacher of PHONE, issued against a fresh login credential.
        token = sdk.teachers.issueToken(sdk.teachers.issueLoginCredential(account), account.teachers.get(0).userId);
    }

    @After
    public void tearDown() {
        sdk.close();
        // Restores the default schedulers so that later tests do not run on this clock.
        RxJavaPlugins.reset();
    }

    @Test
    public void yuexLoginLogsTheTeacherInAndKeepsTheSessionAliveAndLogoutGoesBackToGuest() {
        sdk.server.nextCallInterval = 61;
        AtomicReference<JSONObject> result = new AtomicReference<>();
        G5SDK.yuexLogin(result::set, "1", PHONE, token);
        sdk.await(() -> result.get() != null);

        // state 1 means success; the refused-token test expects 0.
        assertEquals(1, result.get().optInt("state"));
        assertTrue(LoginUtils.isLoggedIn());
        // The server's session under the SDK's auth token must belong to the teacher's phone and
        // user id.
        G5PlatformServer.Session session = sdk.server.sessions.get(LoginUtils.getAuthToken());
        assertEquals(PHONE, session.user.phone);
        assertEquals(session.user.userId, LoginUtils.getUserId());
        // "61" s less 60 s: the heartbeat timer fires after one second.
        long loginTime = LoginUtils.getLastHeartbeatTime();
        sdk.await(() -> LoginUtils.getLastHeartbeatTime() > loginTime);

        G5SDK.logout();
        assertTrue(LoginUtils.isLoggedOut());
        // After logout a guest login follows; its server session has no user.
        sdk.await(() -> LoginUtils.getAuthToken() != null);
        assertNull(sdk.server.sessions.get(LoginUtils.getAuthToken()).user);
        assertFalse(LoginUtils.isLoggedIn());
        assertNull(G5SDK.getPhoneNumber());
    }

    @Test
    public void aRefusedTokenIsReportedAndLeavesTheSdkLoggedOut() {
        AtomicReference<JSONObject> result = new AtomicReference<>();
        // A token the teacher data never issued.
        G5SDK.yuexLogin(result::set, "1", PHONE, "some-other-token");
        sdk.await(() -> result.get() != null);

        assertEquals(0, result.get().optInt("state"));
        assertTrue(LoginUtils.isLoggedOut());
        // A refusal must not be flagged as a network failure, which is the flag the retry test
        // waits for.
        assertFalse(LoginUtils.isLoginFailByErrorNet());
    }

    @Test
    public void aHeartbeatThatCannotReachTheServerLogsInAgainThirtySecondsLaterUnlessTheServiceIsGone() throws Exception {
        AtomicReference<JSONObject> result = new AtomicReference<>();
        G5SDK.yuexLogin(result::set, "1", PHONE, token);
        sdk.await(() -> result.get() != null);
        String firstToken = LoginUtils.getAuthToken();

        // With the server gone, the heartbeat cannot connect and sets the network-failure flag.
        sdk.server.stop();
        AutoLoginService.sendHeartbeat(AppContextHolder.context);
        sdk.await(LoginUtils::isLoginFailByErrorNet);
        // A fresh server with no sessions, so any login made by the retry shows up as its first
        // session.
        sdk.server = BridgePage.startServer(sdk.teachers);

        // 29 of the 30 seconds: the retry has not fired yet, so there is still no session.
        timers.advanceTimeBy(29, TimeUnit.SECONDS);
        sdk.idle();
        assertTrue(sdk.server.sessions.isEmpty());
        timers.advanceTimeBy(1, TimeUnit.SECONDS);
        // At 30 seconds the SDK logs in again and gets a new token that the new server knows.
        sdk.await(() -> !sdk.server.sessions.isEmpty() && sdk.server.sessions.containsKey(LoginUtils.getAuthToken()));
        assertTrue(LoginUtils.isLoggedIn());
        assertFalse(firstToken.equals(LoginUtils.getAuthToken()));

        // A wait still pending when the service is destroyed does nothing afterwards.
        sdk.server.stop();
        AutoLoginService.sendHeartbeat(AppContextHolder.context);
        sdk.await(LoginUtils::isLoginFailByErrorNet);
        sdk.server = BridgePage.startServer(sdk.teachers);
        // The service is destroyed while its 30-second wait is pending; setting it to null keeps
        // close from destroying it a second time.
        sdk.service.destroy();
        sdk.service = null;
        // Passing the wait must start no login: nothing is pending and the server has no session.
        timers.advanceTimeBy(30, TimeUnit.SECONDS);
        sdk.idle();
        assertFalse(LoginCache.userLoginPending);
        assertTrue(sdk.server.sessions.isEmpty());
    }

    @Test
    public void theHeartbeatComesTheServersIntervalLessOneMinuteAfterAndDefaultsTo900Seconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The delay is the server's interval less 60 seconds, in milliseconds: 120 s gives 60 000
        // ms.
        AutoLoginService.startWithInterval(app, "120");
        // startWithInterval only starts an intent; each delivery goes to the same service, so
        // heartbeatDelay reads the latest value.
        sdk.deliverStartedServices();
        assertEquals(60_000L, heartbeatDelay());
        // Empty and non-numeric intervals fall back to 900 s, so the delay is 900 - 60 = 840 s, or
        // 840 000 ms.
        AutoLoginService.startWithInterval(app, "");
        sdk.deliverStartedServices();
        assertEquals(840_000L, heartbeatDelay());
        AutoLoginService.startWithInterval(app, "abc");
        sdk.deliverStartedServices();
        assertEquals(840_000L, heartbeatDelay());
    }

    /**
     * Reads the service's private nextCallInterval by reflection; it needs a service that has
     * already been delivered.
     */
    private long heartbeatDelay() throws Exception {
        Field field = AutoLoginService.class.getDeclaredField("nextCallInterval");
        field.setAccessible(true);
        return field.getLong(sdk.service.get());
    }
}
