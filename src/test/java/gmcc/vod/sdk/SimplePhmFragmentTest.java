/*
 * Tests the home recommend fragment in a bare AppCompatActivity against a local G5 server. Every
 * Rx computation timer is a TestScheduler that nothing advances, so only login events, network
 * replies and direct setContent calls change the page. show adds a fresh fragment and returns its
 * list adapter. Layout JSON for setContent is parsed by Gson into PHMEntity and wrapped in a
 * PHMDataManager, and session.idle lets the adapter rebuild before the rows are checked.
 */
package gmcc.vod.sdk;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.evledex.loginmodel.service.AutoLoginService;
import com.google.gson.Gson;

import gmcc.g5.retrofit.entity.PHMEntity;
import gmcc.home.phm.adapter.CommonMultiAdapter;
import gmcc.home.phm.manager.PHMDataManager;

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
    private SimplePhmFragment fragment;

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
        fragment = SimplePhmFragment.newInstance();
        // replace removes the previous fragment, so each call gives a new fragment and adapter;
        // commitNow creates the view before it is looked up.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.g5_simple_phm_list);
        return (CommonMultiAdapter) list.getAdapter();
    }

    @Test
    public void loggedOutThePageWaitsForThePlatformLoginThenShowsTheDesktop() {
        // The page's fallback timer stands still, so only the login event can start the load.
        CommonMultiAdapter adapter = show();
        // The condition is already true, so this is one idle pass: whatever the page starts at
        // once has run.
        session.await(() -> true);
        assertEquals(0, adapter.getData().size());

        // The guest login is the platform login event the page waits for.
        AutoLoginService.startGuestLogin(host);
        session.await(() -> adapter.getData().size() == 1);
        assertEquals(1, adapter.getFooterLayoutCount());
    }

    @Test
    public void aFailedLoadShowsTheCachedPageAndSendsAHeartbeat() {
        session.login();
        CommonMultiAdapter first = show();
        // A successful load while logged in fills the cache that the failing load falls back on.
        session.await(() -> first.getData().size() == 1);

        // Port 1 on the loopback address refuses connections, so the second page's load fails.
        System.setProperty(ApiClient.SETTING, "http://127.0.0.1:1");
        CommonMultiAdapter second = show();
        // The failure sends a heartbeat, which cannot connect either and sets the network-failure
        // flag.
        session.await(LoginUtils::isLoginFailByErrorNet);
        assertEquals(1, second.getData().size());
    }

    @Test
    public void aPageOpeningOnAPromotionAndABannerWithoutExtraDataShowsBoth() {
        CommonMultiAdapter adapter = show();
        // All four groups become rows; the banner, which the page's nav names, is visible without
        // any further data.
        fragment.setContent(page("{groups:[{id:'promo',controlInfo:{controlID:'Style41'}},"
                + "{id:'banner',controlInfo:{controlID:'Style1'}},{id:'scroll',controlInfo:{controlID:'Style25'}},"
                + "{id:'empty',controlInfo:{controlID:'Style47'}}],"
                + "navs:[{pageList:[{elements:[{groupID:'promo'},{groupID:'banner'}]}]}]}"));
        session.idle();
        assertEquals(4, adapter.getData().size());
        assertEquals(View.VISIBLE, rowView(R.id.item_convenient_banner).getVisibility());
    }

    @Test
    public void aBannerAndTheCloudGamesLeftEmptyShowOnceALaterPageFillsThem() {
        show();
        String groups = "groups:[{id:'banner',controlInfo:{controlID:'Style1'}},"
                + "{id:'games',controlInfo:{controlID:'CloudGame'}}]";
        fragment.setContent(page("{" + groups + "}"));
        session.idle();
        // The banner is not named in any nav and no games are cached, so both rows stay hidden.
        assertEquals(View.GONE, rowView(R.id.item_convenient_banner).getVisibility());
        assertEquals(View.GONE, rowView(R.id.home_item_root_group).getVisibility());

        // Cloud games cached under HOME_GAME_CACHE, read when the next page is set.
        CacheDiskUtils.getInstance().put("HOME_GAME_CACHE",
                "{retObj:[{position:'1',gameid:'g1',name:'跑酷'},{position:'2',gameid:'g2',name:'拼图',weight:'1'}]}");
        // The same groups with the banner now in the nav, so both rows show.
        fragment.setContent(page("{" + groups + ",navs:[{pageList:[{elements:[{groupID:'banner'}]}]}]}"));
        session.idle();
        assertEquals(View.VISIBLE, rowView(R.id.item_convenient_banner).getVisibility());
        assertEquals(View.VISIBLE, rowView(R.id.home_item_root_group).getVisibility());
    }

    /** A page layout as the platform sends it. */
    private static PHMDataManager page(String json) {
        // Gson accepts the lenient JSON with single quotes and bare names that the tests write.
        return new PHMDataManager(new Gson().fromJson(json, PHMEntity.class), "12232");
    }

    private View rowView(int id) {
        // Searches inside the list and returns the first view with the id, which is in a row.
        return fragment.getView().findViewById(R.id.g5_simple_phm_list).findViewById(id);
    }
}
