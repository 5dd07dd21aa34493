package gmcc.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evledex.loginmodel.service.AutoLoginService;

import g5platform.G5PlatformServer;
import g5platform.RecordEndpoints;
import gmcc.g5.retrofit.entity.svod.MyPayRecordEntity;
import gmcc.g5.ui.LoginEntryActivity;
import gmcc.vod.sdk.ApiClient;
import gmcc.vod.sdk.G5SDK;
import gmcc.vod.sdk.LoginCache;
import gmcc.vod.sdk.PayRecordAdapter;
import gmcc.vod.sdk.R;
import teacherapi.TeacherData;

import java.util.HashSet;
import java.util.Set;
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
 * Purchase records from PayListActivity.start against the G5 stand-in: the login gate, paging to
 * the end of the list, and a failed load-more that neither skips a page nor leaves refresh off.
 */
@RunWith(RobolectricTestRunner.class)
public class PayListActivityTest {
    private static final String PHONE = "13800000001";

    private final TeacherData teachers = new TeacherData();
    private G5PlatformServer server;
    private ServiceController<AutoLoginService> service;

    @Before
    public void setUp() throws Exception {
        server = G5PlatformServer.forTeachers(teachers).start(0);
        System.setProperty(ApiClient.SETTING, server.url());
        LoginCache.clear();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        server.stop();
        System.clearProperty(ApiClient.SETTING);
    }

    @Test
    public void loggedOutWithoutTheAppsLoginTheGateRefusesAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        G5SDK.logout();
        PayListActivity.start(app);
        Intent gate = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginEntryActivity.class.getName(), gate.getComponent().getClassName());
        LoginEntryActivity activity = Robolectric.buildActivity(LoginEntryActivity.class, gate).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void recordsPageToTheEndOfTheListAndAFailedPageIsAskedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        TeacherData.Account account = teachers.accounts.get(PHONE);
        String token = teachers.issueToken(teachers.issueLoginCredential(account), account.teachers.get(0).userId);
        AtomicReference<JSONObject> login = new AtomicReference<>();
        G5SDK.yuexLogin(login::set, "1", PHONE, token);
        await(() -> login.get() != null);

        PayListActivity.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PayListActivity.class.getName(), intent.getComponent().getClassName());
        PayListActivity activity = Robolectric.buildActivity(PayListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeLayout);
        PayRecordAdapter adapter = (PayRecordAdapter) list.getAdapter();
        await(() -> adapter.getData().size() == 20);
        assertEquals(View.VISIBLE, swipe.getVisibility());

        // Page 2 cannot reach the server: the page is asked for again, not skipped.
        System.setProperty(ApiClient.SETTING, "http://127.0.0.1:1");
        scrollToEnd(list);
        await(swipe::isEnabled);
        assertEquals(20, adapter.getData().size());
        System.setProperty(ApiClient.SETTING, server.url());
        scrollToEnd(list);
        await(() -> adapter.getData().size() == 40);
        scrollToEnd(list);
        await(() -> adapter.getData().size() == RecordEndpoints.RECORDS_PER_USER);

        Set<String> orders = new HashSet<>();
        for (MyPayRecordEntity row : adapter.getData()) {
            orders.add(row.orderId);
        }
        assertEquals(RecordEndpoints.RECORDS_PER_USER, orders.size());
        assertEquals(1, adapter.getFooterLayoutCount());
        scrollToEnd(list);
        TextView footer = list.findViewById(R.id.text);
        assertEquals("没有更多了", footer.getText().toString());
        assertTrue(swipe.isEnabled());
    }

    /** Shows the list's last row, which asks for the next page. */
    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** Plays the system's part: hands each intent started for AutoLoginService to the service. */
    private void deliverStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(AutoLoginService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 0);
        }
    }

    private void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            deliverStartedServices();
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
