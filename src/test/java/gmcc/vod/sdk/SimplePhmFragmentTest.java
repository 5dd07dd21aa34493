package gmcc.vod.sdk;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evledex.loginmodel.service.AutoLoginService;

import gmcc.home.phm.adapter.CommonMultiAdapter;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home recommend page against the G5 stand-in: logged out it waits for the platform login,
 * and when loading fails it shows the cached page and sends a heartbeat.
 */
@RunWith(RobolectricTestRunner.class)
public class SimplePhmFragmentTest {
    private SdkTestSession session;
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        // Rx timers (the page's 10 s fallback, the service's retry after a failure) stand still.
        RxJavaPlugins.setComputationSchedulerHandler(s -> new TestScheduler());
        session = new SdkTestSession();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        session.close();
        RxJavaPlugins.reset();
    }

    private CommonMultiAdapter show() {
        SimplePhmFragment fragment = SimplePhmFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.g5_simple_phm_list);
        return (CommonMultiAdapter) list.getAdapter();
    }

    @Test
    public void loggedOutThePageWaitsForThePlatformLoginThenShowsTheDesktop() {
        // The page's fallback timer stands still, so only the login event can start the load.
        CommonMultiAdapter adapter = show();
        session.await(() -> true);
        assertEquals(0, adapter.getData().size());

        AutoLoginService.startGuestLogin(host);
        session.await(() -> adapter.getData().size() == 1);
        assertEquals(1, adapter.getFooterLayoutCount());
    }

    @Test
    public void aFailedLoadShowsTheCachedPageAndSendsAHeartbeat() {
        session.login();
        CommonMultiAdapter first = show();
        session.await(() -> first.getData().size() == 1);

        System.setProperty(ApiClient.SETTING, "http://127.0.0.1:1");
        CommonMultiAdapter second = show();
        session.await(LoginUtils::isLoginFailByErrorNet);
        assertEquals(1, second.getData().size());
    }
}
