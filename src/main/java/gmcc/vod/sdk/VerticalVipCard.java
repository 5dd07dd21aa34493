/*
 * Drives a list card that shows the user's vertical VIP membership for one product. bind remembers
 * the fragment, view holder and product id, paints any cached membership at once, wires the click
 * listener, then calls loadVipData and registers on the EventBus. loadVipData either shows a login
 * prompt or fetches membership from the main API, and showVipCard paints a reply that still
 * matches the bound product and refreshes the cache. A buy event for the same product, or onStart
 * after jumped was set, loads again; onFinish unregisters from the EventBus.
 */
package gmcc.vod.sdk;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import gmcc.g5.retrofit.entity.G5BaseEntity;
import gmcc.g5.retrofit.entity.PHMEntity;
import gmcc.home.phm.manager.PHMDataManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerticalVipCard extends VipItemHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Taken from the bound group. A null value makes loadVipData show the login prompt; the value
     * also keys the cache and is matched against buy events.
     */
    private String productId;
    /**
     * Last membership painted, which the open-VIP click hands to openVipProduct; it is null until
     * cached or fetched data arrives.
     */
    private VerticalVipInfo vipInfo;
    private BaseViewHolder holder2;
    /**
     * Class name, "_" and product id: with product id "A1" the key ends in "_A1", so each product
     * keeps its own cached entry.
     */
    private String cacheKey;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6076, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Clicks the throttle reports as too fast are dropped before any action.
            if (ClickThrottle.getInstance().isFastClick(fragment2)) {
                return;
            }
            int id = v.getId();
            // Only the open-VIP button acts. The head, name and end-date views share this
            // listener, but their clicks end here once past the throttle.
            if (id == R.id.vertical_vip_card_open_vip) {
                openVipProduct(v.getContext(), vipInfo);
            }
        }
    };

    @Override
    public void bind(Fragment fragment, BaseViewHolder holder, PHMEntity.GroupsBean data, PHMDataManager dataManager) {
        if (PatchProxy.proxy(new Object[]{fragment, holder, data, dataManager}, this, changeQuickRedirect, false, 6066, new Class[]{Fragment.class, BaseViewHolder.class, PHMEntity.GroupsBean.class, PHMDataManager.class}, Void.TYPE).isSupported) {
            return;
        }
        super.bind(fragment, holder, data, dataManager);
        // fragment2 and holder2 must be set before showVipCard or showLoginPrompt runs, since both
        // paint through them.
        fragment2 = fragment;
        holder2 = holder;
        // verticalVipData is cast to String; a value of any other type throws ClassCastException
        // here.
        productId = (String) data.verticalVipData;
        cacheKey = getClass().getName()+"_"+productId;
        // A cached entry fills the card before the request below answers; on a miss the views keep
        // whatever they showed until then.
        vipInfo = (VerticalVipInfo) VipCache.get(cacheKey);
        if (vipInfo != null) {
            showVipCard(vipInfo);
        }

        holder.setOnClickListener(R.id.vertical_vip_card_open_vip, clickListener);
        holder.setOnClickListener(R.id.vertical_vip_card_head, clickListener);
        holder.setOnClickListener(R.id.vertical_vip_card_name, clickListener);
        holder.setOnClickListener(R.id.vertical_vip_end_date, clickListener);

        // Runs on every bind, so rebinding the holder sends a fresh request each time.
        loadVipData();

        registerEventBus();
    }

    public void loadVipData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6067, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Needs both a product id and a logged-in user; otherwise the card switches to the login
        // prompt.
        if (productId != null && !LoginUtils.isLoggedOut()) {
            //查询会员信息
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("userid", LoginUtils.getUserId());
            paramMap.put("verticalvipflag", 1);
            paramMap.put("productid", productId);
            // Snapshot of the id at request time, compared with productId when the reply arrives.
            String requestedId = productId;
            ApiClient.getMainApi().queryVerticalVip(ParamsEncoder.toRequestBody(paramMap))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 6075, new Class[]{G5BaseEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A null retObj, a detached fragment or a card since bound to another
                        // product leaves the card as it is. Errors are swallowed the same way.
                        if (entity.retObj != null && !fragment2.isDetached() && requestedId.equals(productId)) {
                            // The reply's productId is set to the bound id before it is painted
                            // and saved.
                            entity.retObj.productId = productId;//加入商品id
                            //显示数据
                            showVipCard(entity.retObj);
                            //记录缓存
                            RecommendCache.save(entity.retObj);
                        }
                    }, error -> {
                    });
        } else {
            showLoginPrompt();
        }
    }

    /**
     * Every call, including the one bind makes with cached data, re-puts the entry with argument
     * 15 and replaces vipInfo. Status 1 takes the member style; any other value, such as 0 or 2,
     * takes the non-member style.
     */
    private void showVipCard(VerticalVipInfo data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6068, new Class[]{VerticalVipInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        VipCache.put(cacheKey, data, 15);
        vipInfo = data;
        holder2.setText(R.id.vertical_vip_card_name, data.name);

        ImageView cardHead = holder2.getView(R.id.vertical_vip_card_head);
        ImageView cardLogo = holder2.getView(R.id.vertical_vip_card_logo);
        ImageLoader.loadWithPlaceholder(fragment2.getContext(), data.headUrl, cardHead, 0);

        if (data.status == 1) {
            holder2.setText(R.id.vertical_vip_end_date, "有效期至" + data.endDate);
            // For setGone, true shows the view and false sets it GONE, so members lose the open
            // button and see the VIP name.
            holder2.setGone(R.id.vertical_vip_card_open_vip, false);
            cardLogo.setVisibility(View.VISIBLE);
            ImageLoader.load(fragment2.getContext(), data.logoUrl, cardLogo);
            holder2.setGone(R.id.vertical_vip_card_vip_name, true);
            holder2.setText(R.id.vertical_vip_card_vip_name, data.vipName);
            holder2.setBackgroundRes(R.id.vertical_vip_card_bg, R.mipmap.ic_vertical_vip_card_open_vip_bg);

            int color = holder2.itemView.getResources().getColor(R.color.gold_8A6129);
            holder2.setTextColor(R.id.vertical_vip_end_date, color);
            holder2.setTextColor(R.id.vertical_vip_card_vip_name, color);
            holder2.setTextColor(R.id.vertical_vip_card_profit_title, color);
            holder2.setTextColor(R.id.vertical_vip_card_profit_one, color);
            holder2.setTextColor(R.id.vertical_vip_card_profit_two, color);
            holder2.setTextColor(R.id.vertical_vip_card_name, color);
        } else {
            // Non-members see the open button, with no logo or VIP name, in white text on the
            // style background.
            holder2.setText(R.id.vertical_vip_end_date, "未开通");
            holder2.setGone(R.id.vertical_vip_card_open_vip, true);
            cardLogo.setVisibility(View.GONE);
            holder2.setGone(R.id.vertical_vip_card_vip_name, false);
            holder2.setBackgroundRes(R.id.vertical_vip_card_bg, R.mipmap.ic_vertical_vip_card_style_bg);
            int color = holder2.itemView.getResources().getColor(R.color.white);
            holder2.setTextColor(R.id.vertical_vip_end_date, color);
            holder2.setTextColor(R.id.vertical_vip_card_vip_name, color);
            holder2.setTextColor(R.id.vertical_vip_card_profit_title, color);
            holder2.setTextColor(R.id.vertical_vip_card_profit_one, color);
            holder2.setTextColor(R.id.vertical_vip_card_profit_two, color);
            holder2.setTextColor(R.id.vertical_vip_card_name, color);
        }
    }

    /**
     * Gives the same views the white non-member look with login text; the logo and VIP name are
     * hidden and the open button is shown.
     */
    private void showLoginPrompt() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6069, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        holder2.setText(R.id.vertical_vip_card_name, "点击登录");
        holder2.setText(R.id.vertical_vip_end_date, "登录后同步会员特权");
        holder2.setGone(R.id.vertical_vip_card_open_vip, true);
        holder2.setGone(R.id.vertical_vip_card_logo, false);
        holder2.setGone(R.id.vertical_vip_card_vip_name, false);
        holder2.setBackgroundRes(R.id.vertical_vip_card_bg, R.mipmap.ic_vertical_vip_card_style_bg);
        int color = holder2.itemView.getResources().getColor(R.color.white);
        holder2.setTextColor(R.id.vertical_vip_end_date, color);
        holder2.setTextColor(R.id.vertical_vip_card_vip_name, color);
        holder2.setTextColor(R.id.vertical_vip_card_profit_title, color);
        holder2.setTextColor(R.id.vertical_vip_card_profit_one, color);
        holder2.setTextColor(R.id.vertical_vip_card_profit_two, color);
        holder2.setTextColor(R.id.vertical_vip_card_name, color);
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6070, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        // jumped is cleared before reloading, so the refresh happens once per return rather than
        // on every onStart.
        if (jumped) {
            jumped = false;
            //重新加载数据
            loadVipData();
        }
    }

    @Override
    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6071, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinish();
        // Pairs with the registration in bind; the isRegistered guard makes a repeated onFinish
        // harmless.
        unregisterEventBus();
    }

    private void unregisterEventBus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6072, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void registerEventBus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6073, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // EventBus throws when a subscriber registers twice, and bind can run many times on one
        // card, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread, so the reload and any painting start on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyVerticalVipSuccessEvent(VerticalVipBuyEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 6074, new Class[]{VerticalVipBuyEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a purchase for the bound product reloads; events for other products are ignored.
        if (event.productId.equals(productId)) {
            loadVipData();
        }
    }
}
