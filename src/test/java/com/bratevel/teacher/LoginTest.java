/*
 * Tests login under Robolectric against a new teacher API server for each test: SMS-code login, a
 * refused wrong code, the phone and agreement checks, one-click login, and cold starts that either
 * skip login or ask again. Every flow starts with launchAndAgree, which taps the agreement's yes
 * button. One-click login takes the phone number from the AuthnHelper.PHONE_PROPERTY system
 * property. Cold starts build a second AppScreen over the same app data, so they see the login the
 * first one cached. The After method stops the server and clears the property, so no state reaches
 * the next test.
 */
package com.bratevel.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.bratevel.teacher.activity.MainActivity;
import com.bratevel.teacher.util.LocalCacheUtil;
import com.cmic.sso.sdk.auth.AuthnHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import teacherapi.TeacherApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The long literal makes the products long: 31 * DAY_MS is 2,678,400,000, which would overflow
     * an int.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final AppScreen app = new AppScreen();
    private TeacherApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AppScreen.teacherServer();
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so one test's one-click phone number never reaches the next test.
        System.clearProperty(AuthnHelper.PHONE_PROPERTY);
    }

    private void launchAndAgree() throws Exception {
        app.launch().click("yes_button");
    }

    /** Phone entry, then the code screen with the code sent. */
    private Activity requestCode(String phone) throws Exception {
        launchAndAgree();
        Activity startup = app.activity;
        app.type("login_phone", phone).click("check_agreement1").click("next_step");
        // follow must report that the code screen was started. The startup activity is returned,
        // so callers can later check that it finished.
        assertTrue(app.follow());
        AppScreen.settle();
        return startup;
    }

    private static void assertMainStarted(AppScreen screen) throws Exception {
        assertEquals(MainActivity.class.getName(), screen.waitStarted().getComponent().getClassName());
    }

    private void loginByOneClick() throws Exception {
        System.setProperty(AuthnHelper.PHONE_PROPERTY, "13800000002");
        launchAndAgree();
        // The one-click screen masks the middle four digits: 13800000002 shows as 138****0002.
        assertEquals("138****0002", ((TextView) app.view("login_phone")).getText().toString());
        app.click("check_agreement1").click("login_by_phone");
        assertMainStarted(app);
    }

    @Test
    public void smsCodeLogsIn() throws Exception {
        Activity startup = requestCode("13800000001");
        assertEquals("已发送4位验证码至 138****0001", ((TextView) app.view("sms_phone")).getText().toString());

        // The code that the server recorded as sent is typed, so the login must succeed and reach
        // the main screen as teacher 1001.
        app.typeCode(server.data.lastSmsCode()).click("login");
        assertMainStarted(app);
        assertTrue(startup.isFinishing());
        assertEquals(1001L, (long) LocalCacheUtil.getLoginInfo(app.activity).getMessage().getUsers().get(0).getUserId());
        assertTrue(LocalCacheUtil.getToken(app.activity).isOk());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        requestCode("13900000003");
        String code = server.data.lastSmsCode();
        // Picks any code other than the one sent: "0000", or "1111" if "0000" was the one sent.
        app.typeCode(code.equals("0000") ? "1111" : "0000").click("login");
        assertTrue(AppScreen.waitFor(() -> AppScreen.toast().startsWith("验证码错误")));
        assertNull(app.started());
    }

    @Test
    public void phoneAndAgreementAreChecked() throws Exception {
        launchAndAgree();
        app.click("next_step");
        assertEquals("请输入手机号码", AppScreen.toast());
        // Ten digits, twelve digits and a letter are each refused with the same toast.
        for (String wrong : new String[]{"1380000000", "138000000012", "1380000000a"}) {
            app.type("login_phone", wrong).click("next_step");
            assertEquals("请输入正确手机号码", AppScreen.toast());
        }
        app.type("login_phone", "13800000001").click("next_step");
        // The agreement box was never checked here, so even a valid number stops at the agreement
        // toast and no screen is started.
        assertTrue(AppScreen.toast().endsWith("请勾选协议"));
        assertNull(app.started());
    }

    @Test
    public void oneClickLogsIn() throws Exception {
        loginByOneClick();
        assertTrue(app.activity.isFinishing());
        assertEquals("13800000002", LocalCacheUtil.getLoginInfo(app.activity).getMessage().getAccount().getPhoneNo());
    }

    @Test
    public void cachedLoginStartsWithoutAsking() throws Exception {
        loginByOneClick();
        // The cached login skips the agreement dialog and goes straight to the main screen.
        AppScreen coldStart = new AppScreen().launch();
        assertFalse(coldStart.texts().contains("同意并继续"));
        assertMainStarted(coldStart);
    }

    @Test
    public void expiredCachedLoginAsksAgain() throws Exception {
        loginByOneClick();
        File dir = new File(app.activity.getCacheDir(), "login");
        // Cached login files are named "name-time". Each is renamed with its time moved back 31
        // days, so a file written at T becomes name-(T - 2,678,400,000) and the next cold start
        // treats it as too old.
        for (File cached : dir.listFiles()) {
            String[] name = cached.getName().split("-");
            long written = Long.parseLong(name[1]);
            assertTrue(cached.renameTo(new File(dir, name[0] + "-" + (written - 31 * DAY_MS))));
        }
        assertAsksToLogIn();
    }

    @Test
    public void tokenUnknownToTheServerAsksAgain() throws Exception {
        loginByOneClick();
        // A new server holds no sessions, so the cached token is unknown to it.
        server.stop();
        server = AppScreen.teacherServer();
        assertAsksToLogIn();
    }

    @Test
    public void tokenRefusedAtStartAsksAgain() throws Exception {
        loginByOneClick();
        // The token extension call fails on the server, so the cold start cannot renew the cached
        // login.
        server.handle("POST /login/extend", call -> {
            throw new IllegalStateException("token service down");
        });
        assertAsksToLogIn();
    }

    /** A cold start that shows the login page instead of the main screen. */
    private void assertAsksToLogIn() throws Exception {
        AppScreen coldStart = new AppScreen().launch();
        AppScreen.settle();
        // No started activity, with the one-click button shown, means the app stayed on its login
        // page.
        assertNull(coldStart.started());
        assertTrue(coldStart.view("login_by_phone").isShown());
    }
}
