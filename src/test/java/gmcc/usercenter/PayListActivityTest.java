package gmcc.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import g5platform.RecordEndpoints;
import gmcc.g5.retrofit.entity.svod.MyPayRecordEntity;
import gmcc.g5.ui.LoginEntryActivity;
import gmcc.vod.sdk.ApiClient;
import gmcc.vod.sdk.G5SDK;
import gmcc.vod.sdk.LogoutHelper;
import gmcc.vod.sdk.PayRecordAdapter;
import gmcc.vod.sdk.R;
import gmcc.vod.sdk.SdkTestSession;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Purchase records from PayListActivity.start against the G5 stand-in: the login gate, paging to
 * the end of the list, and a failed load-more that neither skips a page nor leaves refresh off.
 */
@RunWith(RobolectricTestRunner.class)
public class PayListActivityTest {
    /**
     * Created fresh for each test and closed afterwards. It owns the server and provides login and
     * await.
     */
    private SdkTestSession session;

    @Before
    public void setUp() throws Exception {
        session = new SdkTestSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void loggedOutWithoutTheAppsLoginTheGateRefusesAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // Logs the SDK out with no login handed over by the app.
        G5SDK.logout();
        PayListActivity.start(app);
        Intent gate = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginEntryActivity.class.getName(), gate.getComponent().getClassName());
        ActivityController<LoginEntryActivity> entry = Robolectric.buildActivity(LoginEntryActivity.class, gate).setup();
        // With nothing to log in with, the gate finishes at once and starts no other activity.
        assertTrue(entry.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        entry.destroy();
    }

    @Test
    public void recordsPageToTheEndOfTheListAndAFailedPageIsAskedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // The app gave the SDK its login, but the platform has since dropped the session: the gate
        // logs the user in again before the list opens.
        session.login();
        LogoutHelper.logout();
        PayListActivity.start(app);
        Intent gate = shadowOf(app).getNextStartedActivity();
        ActivityController<LoginEntryActivity> entry = Robolectric.buildActivity(LoginEntryActivity.class, gate).setup();
        // The gate logs in asynchronously, so the test waits for it to finish before taking the
        // intent it started.
        session.await(entry.get()::isFinishing);
        Intent intent = shadowOf(entry.get()).getNextStartedActivity();
        entry.destroy();
        // The intent the gate forwards opens the record list itself.
        assertEquals(PayListActivity.class.getName(), intent.getComponent().getClassName());
        PayListActivity activity = Robolectric.buildActivity(PayListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeLayout);
        PayRecordAdapter adapter = (PayRecordAdapter) list.getAdapter();
        // The first page holds 20 records.
        session.await(() -> adapter.getData().size() == 20);
        assertEquals(View.VISIBLE, swipe.getVisibility());

        // Page 2 cannot reach the server: the page is asked for again, not skipped.
        System.setProperty(ApiClient.SETTING, "http://127.0.0.1:1");
        scrollToEnd(list);
        // Refresh is switched back on once the failed load ends, and the count stays at 20, so no
        // page was skipped.
        session.await(swipe::isEnabled);
        assertEquals(20, adapter.getData().size());
        // With the real address restored, the next scroll asks for page 2 again and brings the
        // count to 40.
        System.setProperty(ApiClient.SETTING, session.server.url());
        scrollToEnd(list);
        session.await(() -> adapter.getData().size() == 40);
        scrollToEnd(list);
        session.await(() -> adapter.getData().size() == RecordEndpoints.RECORDS_PER_USER);

        // Every order id is distinct, which shows the retried page was not added twice.
        Set<String> orders = new HashSet<>();
        for (MyPayRecordEntity row : adapter.getData()) {
            orders.add(row.orderId);
        }
        assertEquals(RecordEndpoints.RECORDS_PER_USER, orders.size());
        // Once the last page is in, a single footer is added, and after another scroll it reads
        // "没有更多了".
        assertEquals(1, adapter.getFooterLayoutCount());
        scrollToEnd(list);
        TextView footer = list.findViewById(R.id.text);
        assertEquals("没有更多了", footer.getText().toString());
        assertTrue(swipe.isEnabled());
    }

    /** Shows the list's last row, which asks for the next page. */
    public static void scrollToEnd(RecyclerView list) {
        // scrollToPosition takes effect only during a layout pass, so the list is measured and
        // laid out by hand at 480x800.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
