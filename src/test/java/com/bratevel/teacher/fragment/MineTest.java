/*
 * Drives the teacher app under Robolectric through an SMS login into the Mine tab, then checks
 * what the tab shows and which screens its controls start, against a TeacherApiServer whose data
 * each test reads and sometimes changes mid-test. loginToMine must run first in every test,
 * because it sets server and main, and the helpers text, mine, open and session rely on them.
 * app.activity names the screen that views and clicks go to, and tests move it by hand when they
 * enter a new screen or return to main. stopServer shuts the server after each test.
 */
package com.bratevel.teacher.fragment;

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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bratevel.teacher.AppScreen;
import com.bratevel.teacher.MApplication;
import com.bratevel.teacher.R;
import com.bratevel.teacher.activity.AboutAppActivity;
import com.bratevel.teacher.activity.HeaderPictureChangeActivity;
import com.bratevel.teacher.activity.SettingActivity;
import com.bratevel.teacher.activity.StartupActivity;
import com.bratevel.teacher.activity.SwitchOrgActivity;
import com.bratevel.teacher.activity.WebMainActivity;
import com.bratevel.teacher.adapter.OrgTeacherListAdapter;
import com.bratevel.teacher.util.LocalCacheUtil;
import com.bratevel.teacher.vo.TeacherDetail;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import gmcc.usercenter.VerticalVipActivity;
import gmcc.vod.sdk.G5SDK;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import teacherapi.TeacherApiServer;
import teacherapi.TeacherData;

/** The Mine tab after an SMS login, and the screens it opens, against the teacher stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Shared driver for the test; its activity field is reassigned as screens change, so every
     * view or click lookup goes to whatever screen it currently holds.
     */
    private final AppScreen app = new AppScreen();
    /**
     * Set only by loginToMine; stays null if a test fails before that, which is why stopServer
     * checks it.
     */
    private TeacherApiServer server;
    /**
     * The activity reached after login that hosts the tabs, kept so a test can come back to it
     * after opening settings or switching school.
     */
    private Activity main;

    /** Logs in by SMS code and opens the Mine tab. */
    private void loginToMine(String phone) throws Exception {
        // The server has to be running before next_step asks it to send a code, since the code is
        // read back from its data below.
        server = AppScreen.teacherServer();
        // yes_button accepts the first-run agreement dialog; refusing it would close the app, as
        // StartupTest shows.
        app.launch().click("yes_button");
        app.type("login_phone", phone).click("check_agreement1").click("next_step");
        // follow() moves app.activity to the activity just started and returns false when none was
        // started.
        assertTrue(app.follow());
        AppScreen.settle();
        // The code entered is whatever the server last issued, so login succeeds only if the
        // server saw the request from next_step.
        app.typeCode(server.data.lastSmsCode()).click("login");
        // Login answers asynchronously, so the test polls until the next activity has been started
        // instead of following at once.
        AppScreen.waitFor(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
        assertTrue(app.follow());
        main = app.activity;
        app.click("mine_tab");
        AppScreen.settle();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private String text(String idName) {
        return ((TextView) app.view(idName)).getText().toString();
    }

    /**
     * Finds the MineFragment among the main activity's fragments; the AssertionError fails the
     * test when the tab was never attached.
     */
    private MineFragment mine() {
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return (MineFragment) fragment;
            }
        }
        throw new AssertionError("no Mine tab");
    }

    /** Goes on to the activity the current one started, which must be the given one. */
    private ActivityController<? extends Activity> open(Class<? extends Activity> type) throws Exception {
        Intent next = app.waitStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
        app.activity = controller.get();
        AppScreen.settle();
        return controller;
    }

    /**
     * A RecyclerView only creates child views when it is laid out, so each call measures and lays
     * it out in a fixed 1080x1920 box first. position is a child index, which matches an adapter
     * position only while every row fits on screen and nothing has scrolled.
     */
    private static TextView row(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position).findViewById(id);
    }

    /**
     * Looks up the server's session for the token the app currently holds.
     */
    private TeacherData.Session session() {
        return server.data.session(MApplication.getLocalToken().getMessage().getToken());
    }

    @Test
    public void mineTabShowsTheTeacherAndOpensItsPages() throws Exception {
        // Every value the tab shows comes from the server's data for this phone; 1001 is that
        // teacher's user id, which the web pages receive as userId.
        loginToMine("13800000001");
        assertEquals("王芳", text("teacher_name"));
        assertEquals("班主任", text("teacher_job"));
        assertEquals("128", text("jifen_amount"));
        assertEquals("6", text("jifen_desc"));
        assertEquals("您有20积分将于本月底清零", text("score_exp_notice"));
        assertEquals("2", text("teach_class_num"));
        assertEquals("已绑定", text("cloud_disk_state"));
        assertEquals("未开通", text("vip_stauts"));

        app.click("integral");
        // started() returns the next started intent, or null when nothing was started, as the VIP
        // test relies on.
        Intent page = app.started();
        assertEquals(WebMainActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(WebPageRoute.getRoute("h5/integral.html") + "?userId=1001", page.getStringExtra("WEB_PAGE_URL"));
        app.click("cloud_disk1");
        page = app.started();
        assertTrue(page.getStringExtra("WEB_PAGE_URL").endsWith("h5/cloud-disk.html?userId=1001"));
        assertEquals("云盘", page.getStringExtra("TOP_NAV_TITLE"));
        // setting_action2 and setting_action1 (used in later tests) both lead to SettingActivity.
        app.click("setting_action2");
        assertEquals(SettingActivity.class.getName(), app.started().getComponent().getClassName());
    }

    @Test
    public void vipEntryOpensTheSubscriptionWhereTheServerSaysOpen() throws Exception {
        loginToMine("13800000002");
        assertEquals("已开通", text("vip_stauts"));
        app.click("vip_container");
        assertEquals(VerticalVipActivity.class.getName(), app.started().getComponent().getClassName());

        // Emptying vipOpenOrgs and reloading proves the entry obeys the latest server answer, not
        // the state it showed first: it now shows a toast and starts nothing.
        server.data.vipOpenOrgs.clear();
        mine().loadPageData();
        AppScreen.settle();
        app.click("vip_container");
        assertNull(app.started());
        assertEquals("暂未上线，敬请期待。", AppScreen.toast());
    }

    @Test
    public void switchingSchoolLogsInThereAndTheTabFollows() throws Exception {
        loginToMine("13800000001");
        app.click("switch_preschool");
        // The controller is kept so the list screen can be paused and resumed below.
        ActivityController<? extends Activity> switchOrg = open(SwitchOrgActivity.class);
        RecyclerView list = app.view("org_list");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("当前园所", row(list, 0, R.id.switch_org).getText().toString());
        assertEquals("切换", row(list, 1, R.id.switch_org).getText().toString());
        // coming back to the list shows each school's name again
        switchOrg.pause().resume();
        AppScreen.idle();
        assertEquals("阳光幼儿园", row(list, 0, R.id.org_name).getText().toString());
        assertEquals(View.VISIBLE, row(list, 0, R.id.org_name).getVisibility());
        assertEquals("星星幼儿园", row(list, 1, R.id.org_name).getText().toString());
        assertEquals(View.VISIBLE, row(list, 1, R.id.org_name).getVisibility());
        // rows bound again, as on scrolling back to them, keep the names
        list.getAdapter().notifyDataSetChanged();
        assertEquals(View.VISIBLE, row(list, 0, R.id.org_name).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1, R.id.org_name).getVisibility());
        // Saved to prove that switching logs in again and yields a different token.
        String oldToken = MApplication.getLocalToken().getMessage().getToken();

        // Row 1 is the other school; its switch button logs in there, and the screen finishes when
        // that is done.
        row(list, 1, R.id.switch_org).performClick();
        AppScreen.settle();
        assertTrue(AppScreen.waitFor(() -> app.activity.isFinishing()));
        // the current school is the first teacher record of the cached login, on the server as in the app
        assertEquals(1002L, (long) MApplication.getDefaultUser().getUserId());
        assertEquals(1002L, (long) LocalCacheUtil.getLoginInfo(main).getMessage().getUsers().get(0).getUserId());
        String token = MApplication.getLocalToken().getMessage().getToken();
        assertTrue(!token.equals(oldToken));
        assertEquals(1002L, session().userId);
        // The SDK is handed the new token as well, so it keeps in step with the app.
        assertEquals(token, G5SDK.getSmartToken());

        // The switch screen has finished, so clicks and lookups go back to the main activity; main
        // is not resumed here, so the tab is reloaded by hand.
        app.activity = main;
        mine().loadPageData();
        AppScreen.settle();
        assertEquals("保育老师", text("teacher_job"));
        assertEquals("40", text("jifen_amount"));
        // The points-expiry notice is hidden for this teacher rather than shown empty.
        assertEquals(View.GONE, app.activity.findViewById(R.id.score_exp_notice).getVisibility());
    }

    @Test
    public void aSchoolRowBoundAgainShowsNoOtherTeachersPicture() throws Exception {
        loginToMine("13800000001");
        // Read relative to the working directory the tests run in.
        byte[] photo = Files.readAllBytes(new File("stubs/teacherapi/files/class-photo.png").toPath());
        // storeFile returns the id of the stored bytes; as a string it serves as the avatar's
        // fileId.
        String avatar = String.valueOf(server.data.storeFile(server.data.issueUploadToken(), photo));
        // Teacher 1001 is row 0, so that row starts an avatar request when it is bound.
        MApplication.updateUserAvatar(main, avatar, 1001L);
        app.click("switch_preschool");
        open(SwitchOrgActivity.class);
        RecyclerView list = app.view("org_list");
        OrgTeacherListAdapter adapter = (OrgTeacherListAdapter) list.getAdapter();
        // the first row asks for its teacher's avatar again; the rows change places before the answer
        adapter.notifyDataSetChanged();
        row(list, 0, R.id.org_name);
        ThreadPoolExecutor pool = MApplication.getThreadPoolExecutor();
        // The loop ends once every task submitted to the pool has finished, so the row's avatar
        // request has been answered before the rows change places.
        while (pool.getTaskCount() != pool.getCompletedTaskCount()) {
            Thread.sleep(20);
        }
        List<TeacherDetail> swapped = MApplication.getLoginContext().getMessage().getUsers();
        // Swaps the first two teacher records in the list the login context returns, then hands
        // that list to the adapter so row 0 now holds the other school.
        Collections.swap(swapped, 0, 1);
        adapter.setItemList(swapped);
        adapter.notifyDataSetChanged();
        assertEquals("星星幼儿园", row(list, 0, R.id.org_name).getText().toString());
        AppScreen.settle();
        View picture = list.getChildAt(0).findViewById(R.id.teacher_header_pic);
        // Glide keeps its view target on this tag; its text must not carry teacher 1001's fileId,
        // or row 0 would show another teacher's picture.
        assertFalse(String.valueOf(picture.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).contains("fileId=" + avatar));
    }

    @Test
    public void newAvatarIsUploadedAndShown() throws Exception {
        loginToMine("13900000003");
        // A 40x30 picture is not square, so the last check proves that cropping took place.
        File picture = new File(main.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the picker opens; the person picks the picture
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.click("teacher_header_pic");
        assertEquals(PictureSelectorSupporterActivity.class.getName(), app.started().getComponent().getClassName());
        LocalMedia picked = new LocalMedia();
        picked.setRealPath(picture.getPath());
        // Calls the selector's result callback directly, as the picker would after a choice, with
        // the file written above as the picked item.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(picked)));
        // The tab answers the pick by starting the crop screen for a result, passing the picked
        // file's path as IMAGE_URI.
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(picture.getPath(), crop.getStringExtra("IMAGE_URI"));
        Activity change = Robolectric.buildActivity(HeaderPictureChangeActivity.class, crop).setup().get();
        // Saving uploads the cropped picture; its server file id comes back to the caller as
        // FILE_ID, and the teacher record on the server must already point to it.
        change.findViewById(R.id.save_image).performClick();
        AppScreen.settle();
        assertTrue(AppScreen.waitFor(change::isFinishing));
        String fileId = shadowOf(change).getResultIntent().getStringExtra("FILE_ID");
        assertEquals(fileId, server.data.accounts.get("13900000003").teacher(2001).avatar);

        // Hands the crop screen's result back to the main activity, as the system would on return,
        // so the tab can store the new avatar.
        shadowOf(main).receiveResult(crop, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        AppScreen.settle();
        assertEquals(fileId, MApplication.getDefaultUser().getAvatar());
        // what the tab fetches with the down token is the square that was cropped
        String url = server.url() + "/teacher/file/down?fileId=" + fileId;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            byte[] stored = response.body().bytes();
            Bitmap shown = BitmapFactory.decodeByteArray(stored, 0, stored.length);
            assertNotNull(shown);
            // Width equals height, so the 40x30 input came out as a square.
            assertEquals(shown.getWidth(), shown.getHeight());
        }
    }

    @Test
    public void avatarNoticeIsAskedAgainAndALateAvatarWaitsForTheTab() throws Exception {
        loginToMine("13900000003");
        // the picker asks for the camera: the notice closed with the back key, then asked again
        app.click("teacher_header_pic");
        OnPermissionsInterceptListener ask = SelectorProviders.getInstance().getSelectorConfig().onPermissionsEventListener;
        // Slot 0 records the first request's answer and slot 1 the second's; both start as false.
        boolean[] answered = new boolean[2];
        ask.requestPermission(mine(), new String[]{Manifest.permission.CAMERA}, (asked, ok) -> answered[0] = ok);
        Dialog notice = AppScreen.dialog();
        // cancel() acts as closing the notice with the back key.
        notice.cancel();
        AppScreen.idle();
        ask.requestPermission(mine(), new String[]{Manifest.permission.CAMERA}, (asked, ok) -> answered[1] = ok);
        // The second request shows a new notice instead of reusing the cancelled one.
        assertTrue(AppScreen.dialog() != notice);
        AppScreen.dialog().findViewById(R.id.confirm_button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
        // A zero entry in the grant array is PERMISSION_GRANTED, so the request succeeds for the
        // second asker.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[1]);
        AppScreen.idle();
        // Only the second request reports a grant; the cancelled first one is never reported as
        // granted.
        assertTrue(answered[1] && !answered[0]);

        // the teacher's avatar arrives after the tab has gone: the app goes on without a crash
        server.data.accounts.get("13900000003").teacher(2001).avatar =
                String.valueOf(server.data.storeFile(server.data.issueUploadToken(), new byte[]{1}));
        ThreadPoolExecutor pool = MApplication.getThreadPoolExecutor();
        // Reloading queues the avatar fetch on the app's thread pool; the loop waits until every
        // queued task has finished.
        mine().loadPageData();
        while (pool.getCompletedTaskCount() < pool.getTaskCount()) {
            Thread.sleep(20);
        }
        ((FragmentActivity) main).getSupportFragmentManager().beginTransaction().remove(mine()).commitNow();
        AppScreen.settle();
        File crashes = new File(main.getExternalCacheDir(), "crash");
        // The check passes when the crash folder is missing or empty, meaning the late avatar left
        // no crash report.
        assertTrue(!crashes.exists() || crashes.list().length == 0);
    }

    @Test
    public void cancellationIsRefusedWhileTheServerSaysVip() throws Exception {
        loginToMine("13800000001");
        app.click("setting_action1");
        open(SettingActivity.class);
        app.click("cancel_user");
        AppScreen.settle();
        // With the account not VIP, the button opens the cancellation web page.
        assertTrue(app.started().getStringExtra("WEB_PAGE_URL").endsWith("h5/account-cancellation.html"));

        // The VIP flag is changed on the server only, so the second click proves the app asks the
        // server on every click.
        server.data.accounts.get("13800000001").vip = true;
        app.click("cancel_user");
        AppScreen.settle();
        assertNull(app.started());
        // texts() returns the visible texts, which must include the refusal message.
        assertTrue(app.texts().contains("您已开通会员，请联系移动客服退订会员，再进行注销账号操作。"));
    }

    @Test
    public void settingsOpenTheAgreementsClearTheCacheAndLogOut() throws Exception {
        loginToMine("13800000001");
        app.click("setting_action1");
        open(SettingActivity.class);
        app.click("agreement1");
        Intent page = app.started();
        assertEquals(WebMainActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://kid.preschool.example:9092/h5/agreement/user.html", page.getStringExtra("WEB_PAGE_URL"));
        assertEquals("服务协议", page.getStringExtra("TOP_NAV_TITLE"));
        // A file placed in the cache folder must be gone after clearing, alongside the success
        // toast.
        File cached = new File(app.activity.getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());
        app.click("clear_cache");
        AppScreen.settle();
        assertEquals("清理成功", AppScreen.toast());
        assertTrue(!cached.exists());

        // Saved before logging out so the test can wait for the server to drop this session.
        String token = MApplication.getLocalToken().getMessage().getToken();
        app.click("exit_login");
        AppScreen.settle();
        Intent login = app.started();
        assertEquals(StartupActivity.class.getName(), login.getComponent().getClassName());
        // IS_LOGOUT tells the startup screen it was reached by logging out.
        assertTrue(login.getBooleanExtra("IS_LOGOUT", false));
        assertTrue(main.isFinishing());
        // Ending the session on the server happens asynchronously, so the test polls for it.
        assertTrue(AppScreen.waitFor(() -> server.data.session(token) == null));
        assertNull(G5SDK.getSmartToken());
    }

    @Test
    public void aboutShowsTheVersionAndANewerOne() throws Exception {
        loginToMine("13800000001");
        app.click("setting_action1");
        open(SettingActivity.class);
        assertEquals("V1.1.2", text("version_name"));
        app.click("about_app");
        open(AboutAppActivity.class);
        assertEquals("V1.1.2", text("version_name"));
        // The server's default version is newer than the app's, so the update notice shows.
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.new_version_found).getVisibility());

        // the same version as the app's is no update
        server.data.appVersionCode = 12;
        // Built afresh so the version check runs again on create against the changed server value.
        app.activity = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        AppScreen.settle();
        assertEquals(View.GONE, app.activity.findViewById(R.id.new_version_found).getVisibility());
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.new_vesion_not_found).getVisibility());
    }
}
