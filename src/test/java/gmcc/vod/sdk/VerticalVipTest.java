/*
 * Opens the VIP page the way the Mine tab does, through G5SchemeHelper, against the session's
 * G5PlatformServer, and checks its tabs, the user card and the purchase through PayHelper. setUp
 * logs a fresh SdkTestSession in with purchases answered unpaid, and tearDown closes the session.
 * Page contents arrive asynchronously, so the helpers poll with await until the views carry data:
 * openVipPage waits for the pager adapter, awaitCard for a bound card and openBuyPage for a price.
 * visibleList finds the list of the page on screen, and text reads a TextView or gives an empty
 * string.
 */
package gmcc.vod.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import g5platform.VipEndpoints;

import gmcc.g5.retrofit.entity.PHMEntity;
import gmcc.g5.sdk.helper.G5SchemeHelper;
import gmcc.home.phm.adapter.CommonMultiAdapter;
import gmcc.home.phm.manager.PHMDataManager;
import gmcc.usercenter.VerticalVipActivity;
import gmcc.usercenter.VerticalVipBuyActivity;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The VIP subscription page against the G5 stand-in, opened as the Mine tab opens it, and the
 * purchase through the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VerticalVipTest {
    /**
     * Replaced in every setUp and closed in tearDown, so no server state carries between tests.
     */
    private SdkTestSession session;
    /**
     * The server's VIP endpoints; the paid test reads the orders recorded here and marks the
     * newest one paid.
     */
    private VipEndpoints vip;
    /**
     * Kept by openVipPage so a test can recreate the page it opened last.
     */
    private ActivityController<VerticalVipActivity> vipPageController;

    @Before
    public void setUp() throws Exception {
        session = new SdkTestSession();
        vip = session.server.vip;
        // The paid flag is set through a static call, so it is reset before every test rather than
        // left over from a test that set it true.
        PayHelper.setPaid(false);
        session.login();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void theVipPageOpensWithTheProductTabsAndTheUsersCard() {
        Activity vipPage = openVipPage();
        ViewPager pager = vipPage.findViewById(R.id.view_pager);
        // Two product tabs; the title of the first is checked against the text as shown.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("影视会员", pager.getAdapter().getPageTitle(0));

        View card = awaitCard(vipPage);
        assertEquals(SdkTestSession.PHONE, text(card, R.id.vertical_vip_card_name));
        // A user who has not bought a membership sees 未开通 with the open button visible.
        assertEquals("未开通", text(card, R.id.vertical_vip_end_date));
        assertEquals(View.VISIBLE, card.findViewById(R.id.vertical_vip_card_open_vip).getVisibility());
        RecyclerView list = visibleList(vipPage);
        // Id 0 makes text read the row itself, so the second row must be a TextView that reads
        // 会员权益.
        assertEquals("会员权益", text(list.getChildAt(1), 0));
    }

    @Test
    public void theVipPageRecreatedByTheSystemShowsTheUsersCardAgain() {
        awaitCard(openVipPage());
        // recreate destroys the activity and builds it again from saved state; the rebuilt page
        // must fetch and bind the card again before awaitCard returns.
        vipPageController.recreate();
        assertEquals(SdkTestSession.PHONE, text(awaitCard(vipPageController.get()), R.id.vertical_vip_card_name));
    }

    @Test
    public void aPageRenderedAgainKeepsOneOfEachVipGroup() {
        Activity vipPage = openVipPage();
        awaitCard(vipPage);
        VerticalVipFragment2 productPage = null;
        // The tabs sit in the fragment placed in android.R.id.content; its child fragments are the
        // product pages, and the resumed one is the page on show.
        Fragment tabs = ((AppCompatActivity) vipPage).getSupportFragmentManager().findFragmentById(android.R.id.content);
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            if (page.isResumed()) {
                productPage = (VerticalVipFragment2) page;
            }
        }
        PHMDataManager layout = new PHMDataManager(new PHMEntity(), "vip_video");
        // The group count after the first render is the baseline; rendering the same layout a
        // second time must not add the VIP groups again.
        productPage.renderData(layout);
        int groups = layout.getGroups().size();
        productPage.renderData(layout);
        assertEquals(groups, layout.getGroups().size());
    }

    @Test
    public void aTabTitleTapShowsThatProductsPage() {
        Activity vipPage = openVipPage();
        ViewPager pager = vipPage.findViewById(R.id.view_pager);
        // findText searches the indicator depth first for the second tab's title view.
        View secondTitle = findText(vipPage.findViewById(R.id.home_top_indicator), "少儿会员");
        secondTitle.performClick();
        // The page change caused by the click is posted, so the looper is run before the current
        // item is read.
        idle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aPurchaseAnsweredUnpaidLeavesTheCardUnopened() {
        Activity vipPage = openVipPage();
        VerticalVipBuyActivity buyPage = openBuyPage(vipPage);

        // PayHelper still answers unpaid from setUp, so the tap ends in the failure dialog.
        buyPage.findViewById(R.id.tv_vip_pay).performClick();
        idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("支付失败，订单未支付", text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the failure keeps the buy page open, and the card still shows 未开通.
        assertFalse(buyPage.isFinishing());
        assertEquals("未开通", text(awaitCard(vipPage), R.id.vertical_vip_end_date));
    }

    @Test
    public void aPaymentThatTheTestSetsPaidReloadsTheCardOpened() throws Exception {
        Activity vipPage = openVipPage();
        VerticalVipBuyActivity buyPage = openBuyPage(vipPage);
        // Both PayHelper and the server's newest order are set paid before the tap, so the payment
        // and the server's order state agree.
        PayHelper.setPaid(true);
        vip.orderPaid(vip.orders.get(vip.orders.size() - 1).orderId);

        buyPage.findViewById(R.id.tv_vip_pay).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // Success finishes the buy page. The card reloads asynchronously, so await polls until the
        // end date starts with 有效期至, and only then is the open button checked as gone.
        assertTrue(buyPage.isFinishing());
        await(() -> text(awaitCard(vipPage), R.id.vertical_vip_end_date).startsWith("有效期至"));
        assertEquals(View.GONE, awaitCard(vipPage).findViewById(R.id.vertical_vip_card_open_vip).getVisibility());
    }

    @Test
    public void eachGroupTypeGetsItsHolder() {
        // createHolder maps each group type code to its holder; 2006 to 2008 all share
        // BannerSection, and 1003 gets DefaultItemHolder.
        assertTrue(CommonMultiAdapter.createHolder(2000) instanceof VerticalVipCard);
        assertTrue(CommonMultiAdapter.createHolder(2001) instanceof PlainGroupBinder);
        assertTrue(CommonMultiAdapter.createHolder(2002) instanceof VipProfitCarouselSection);
        assertTrue(CommonMultiAdapter.createHolder(2003) instanceof VipProfitListSection);
        assertTrue(CommonMultiAdapter.createHolder(2004) instanceof VipProfitGridSection);
        assertTrue(CommonMultiAdapter.createHolder(2005) instanceof VipProfitSingleSection);
        for (int type = 2006; type <= 2008; type++) {
            assertTrue(CommonMultiAdapter.createHolder(type) instanceof BannerSection);
        }
        assertTrue(CommonMultiAdapter.createHolder(1001) instanceof BannerItemHolder);
        assertTrue(CommonMultiAdapter.createHolder(1010) instanceof CloudGameBannerSection);
        assertTrue(CommonMultiAdapter.createHolder(1003) instanceof DefaultItemHolder);
    }

    private Activity openVipPage() {
        AppCompatActivity mine = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // launchSubscribeVip only starts an activity. The intent it started is read back and the
        // page is built from it, so the page receives the same extras it would get in the app.
        G5SchemeHelper.launchSubscribeVip(mine);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VerticalVipActivity.class.getName(), intent.getComponent().getClassName());
        vipPageController = Robolectric.buildActivity(VerticalVipActivity.class, intent).setup();
        Activity page = vipPageController.get();
        ViewPager pager = page.findViewById(R.id.view_pager);
        // The pager has no adapter until the page has loaded its tabs, so the page is returned
        // only after one is set.
        await(() -> pager.getAdapter() != null);
        return page;
    }

    private VerticalVipBuyActivity openBuyPage(Activity vipPage) {
        // The card's open button starts the buy activity for vip_video; Robolectric does not
        // launch it, so it is built here from that intent.
        awaitCard(vipPage).findViewById(R.id.vertical_vip_card_open_vip).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("vip_video", intent.getStringExtra("product_id"));
        VerticalVipBuyActivity buyPage = Robolectric.buildActivity(VerticalVipBuyActivity.class, intent).setup().get();
        // A non-empty price shows that the buy page has received its product data.
        await(() -> text(buyPage.getWindow().getDecorView(), R.id.tv_pay_price).length() > 0);
        return buyPage;
    }

    /** The user card of the page on show, once the server's answer is on it. */
    private View awaitCard(Activity vipPage) {
        // The lambda cannot assign a local, so the last first row it saw is passed out through
        // this reference.
        AtomicReference<View> card = new AtomicReference<>();
        await(() -> {
            RecyclerView list = visibleList(vipPage);
            View first = list == null ? null : list.getChildAt(0);
            card.set(first);
            // The first row counts as the card only when it has the name view and a filled end
            // date, that is, once it is bound with the server's answer.
            return first != null && first.findViewById(R.id.vertical_vip_card_name) != null
                    && text(first, R.id.vertical_vip_end_date).length() > 0;
        });
        return card.get();
    }

    private RecyclerView visibleList(Activity vipPage) {
        ViewPager pager = vipPage.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The pager lays its pages side by side; the one whose left edge equals the scroll
            // offset is on screen. The method gives null while none matches, and awaitCard treats
            // that as not ready.
            if (page.getLeft() - pager.getScrollX() == 0) {
                return page.findViewById(R.id.phm_list);
            }
        }
        return null;
    }

    private static String text(View parent, int id) {
        // Id 0 reads the parent itself. A missing view or one that is not text gives an empty
        // string, so the length checks inside await never hit null.
        View view = id == 0 ? parent : parent.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    private static View findText(View view, String text) {
        // contentEquals compares the CharSequence, styled or not; the first match in child order
        // wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, so the work that follows a click is done
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void await(BooleanSupplier condition) {
        session.await(condition);
    }
}
