/*
 * Builds a tabbed pager of product pages from a tab list supplied by a presenter, and keeps it in
 * step with events delivered through EventBus. onCreateView binds the views, starts the first load
 * and registers for events. The presenter answers with showTabs, showError or showEmpty. The
 * pendingId field carries a wanted tab across a reload or an early icon click, so that setupTabs
 * can select that tab once the tabs exist.
 */
package gmcc.vod.sdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ConvertUtils;
import com.bellarel.basemodel.widget.ErrorView;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerticalVipFragment extends BaseFragment
        implements PagerTitleAdapter.OnPagerTitleClickListener, VerticalVipView {

    private MagicIndicator indicator;
    private VerticalVipPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private View toolbarView;
    private TabTitleAdapter titleAdapter;
    private VerticalVipPresenter presenter;

    private ErrorView errorView;

    /**
     * Null until the first showTabs; the handlers treat null as meaning no tabs have been built
     * yet.
     */
    private List<ProductInfo> tabs;
    /**
     * Id of a tab to select after the next setupTabs; it is set by login and icon-click events and
     * cleared once applied.
     */
    private String pendingId;
    /**
     * Compared with incoming tab-switch events and handed to the pager adapter.
     */
    private String menuFlag;

    public static VerticalVipFragment newInstance(boolean fitStatusBar) {
        VerticalVipFragment fragment = new VerticalVipFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("FIT_STATUS_BAR", fitStatusBar);
        // onMainTabSwitchEvent compares against this fixed flag to know when this page has been
        // selected.
        bundle.putString("fragment_menu_flag", "会员");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vertical_vip, null);
        indicator = view.findViewById(R.id.home_top_indicator);
        viewPager = view.findViewById(R.id.view_pager);
        toolbarView = view.findViewById(R.id.home_toolbar_cl);
        errorView = view.findViewById(R.id.fragment_home_error_view);
        setStatusBarView(view.findViewById(R.id.home_status_bar_fl));
        setupErrorView();
        initPresenter();
        // Paired with the unregister in onDestroyView, so each view lifetime holds one
        // registration; EventBus refuses to register the same subscriber twice.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void setupErrorView() {
        errorView.setRetryListener(view -> {
            errorView.showLoading();
            presenter.loadData(1);
        });
    }

    private void initPresenter() {
        presenter = new VerticalVipPresenter(this);
        presenter.loadData(1);
        Bundle arguments = getArguments();
        if (arguments != null) {
            menuFlag = arguments.getString("fragment_menu_flag");
        }
    }

    private final ViewPager.OnPageChangeListener onPageChangeListener =
            new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Tells the pager adapter which page became current, using that tab's type and
                    // name.
                    ProductInfo page = tabs.get(position);
                    pagerAdapter.selectPage(page.type, page.name);
                }
            };

    private void setupTabs(List<ProductInfo> tabs) {
        this.tabs = tabs;
        pagerAdapter = new VerticalVipPagerAdapter(getChildFragmentManager(), tabs, menuFlag);
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        viewPager.setAdapter(pagerAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setSkimOver(true);
        commonNavigator.setLeftPadding(ConvertUtils.dp2px(5));
        commonNavigator.setRightPadding(ConvertUtils.dp2px(5));
        titleAdapter = new TabTitleAdapter(tabs);
        titleAdapter.setOnPagerTitleClickListener(this);
        commonNavigator.setAdapter(titleAdapter);
        indicator.setNavigator(commonNavigator);
        // The strip starts on the first tab; a pending id then moves the pager, and
        // ViewPagerHelper mirrors that move onto the indicator.
        commonNavigator.onPageSelected(0);
        ViewPagerHelper.bind(indicator, viewPager);

        if (pendingId != null) {
            for (int i = 0; i < this.tabs.size(); i++) {
                ProductInfo page = this.tabs.get(i);
                if (page.id.equals(pendingId)) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
            // Cleared even when no tab matched, so a stale id never applies to a later reload.
            pendingId = null;
        }
    }

    @Override
    public void showTabs(List<ProductInfo> pages) {
        setupTabs(pages);
        errorView.hide();
    }

    @Override
    public void showError() {
        errorView.showError();
    }

    @Override
    public void showEmpty() {
        errorView.showEmpty("暂无数据");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainTabSwitchEvent(MainTabSwitchEvent event) {
        // Reloads only when the event targets this page's flag and no tabs exist, for example
        // after an earlier load failed.
        if (event.menuFlag.equals(menuFlag)) { // 确保这个界面是选中状态
            if (tabs == null) {
                errorView.showLoading();
                presenter.loadData(1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogoutEvent(UserLogoutEvent event) {
        if (titleAdapter == null) {
            return;
        }
        // Clears every tab's opened mark, then reloads the tab list.
        List<ProductInfo> tabs = titleAdapter.getTabs();
        for (ProductInfo product : tabs) {
            product.setOpened(false);
        }
        titleAdapter.notifyDataSetChanged();
        presenter.loadData(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginEvent(UserLoginEvent event) {
        // Logins of type 2 leave the tabs as they are.
        if (event.loginType == 2) {
            return;
        }

        /*
         * 需要记住当前的Tab，然后重新加载数据，成功后切换到对应的Tab
         */
        if (tabs != null && viewPager != null) {
            // The current tab's id is kept so that setupTabs can switch back to it after the
            // reload.
            ProductInfo page = tabs.get(viewPager.getCurrentItem());
            pendingId = page.id;
        }

        presenter.loadData(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryOpenVerticalVipIDEvent(QueryOpenVerticalVipIDEvent event) {
        if (titleAdapter == null) {
            return;
        }
        List<ProductInfo> tabs = titleAdapter.getTabs();
        for (ProductInfo product : tabs) {
            // Only a status of 1 with a matching id marks a tab as opened, and the loop stops at
            // the first match.
            if (event.result.status == 1 && event.result.productId.equals(product.id)) {
                product.setOpened(true);
                titleAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerticalVipIconClickEvent(VerticalVipIconClickEvent event) {
        // Before any tabs exist, the id is stored for setupTabs to apply. Otherwise the pager
        // jumps to the matching tab, and an unknown id changes nothing.
        if (tabs == null) {
            pendingId = event.icon.productId;
            return;
        }

        String id = event.icon.productId;
        for (int i = 0; i < tabs.size(); i++) {
            ProductInfo page = tabs.get(i);
            if (page.id.equals(id)) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public void onTitleClick(int index) {
        // Skips setCurrentItem when the tapped tab is already the current one.
        if (viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
    }
}
