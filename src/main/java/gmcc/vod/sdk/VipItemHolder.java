/*
 * Binds a VIP-benefits group. bind keeps the fragment, takes the group's verticalVipData when it
 * is a VerticalVipData, and fills the subtitle. A tap on a benefit item passes a fast-click
 * throttle, then either routes by the item's receiveType or, when vipInfo exists with a type other
 * than 1, opens the VIP product. vipData is never cleared, so a later group without
 * VerticalVipData keeps the earlier value.
 */
package gmcc.vod.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evledex.webview.activity.WebViewActivity;

import gmcc.g5.retrofit.entity.PHMEntity;
import gmcc.home.phm.manager.PHMDataManager;
import gmcc.usercenter.VerticalVipBuyActivity;

public class VipItemHolder extends BaseItemHolder {
  protected VerticalVipData vipData;
  /**
   * Set to true only when a product URL is opened in the web view; nothing here resets it.
   */
  protected boolean jumped;
  protected Fragment fragment2;

  @Override public void bind(Fragment fragment, BaseViewHolder holder,
      PHMEntity.GroupsBean group, PHMDataManager phmDataManager) {
    super.bind(fragment, holder, group, phmDataManager);
    fragment2 = fragment;
    // instanceof is already false for null, so the cast runs only for a real VerticalVipData.
    if (group.verticalVipData != null && group.verticalVipData instanceof VerticalVipData) {
      vipData = (VerticalVipData) group.verticalVipData;
    }
    bindSubtitle(holder);
  }

  public void bindSubtitle(BaseViewHolder holder) {
    // The subtitle is touched only when items exist, and skipped in layouts without the subtitle
    // view.
    if (isVipDataEmpty()) return;
    TextView subtitleView = holder.getView(R.id.vertical_vip_profit_sutitle);
    if (subtitleView == null) return;
    if (TextUtils.isEmpty(vipData.subtitle)) {
      subtitleView.setVisibility(View.GONE);
    } else {
      subtitleView.setVisibility(View.VISIBLE);
      subtitleView.setText(vipData.subtitle);
    }
  }

  public boolean isVipDataEmpty() {
    return vipData == null || vipData.items == null || vipData.items.size() == 0;
  }

  public View.OnClickListener createClickListener(ProfitItem item) {
    // The listener captures the item and defers everything to handleVipClick at tap time.
    return new View.OnClickListener() {
      @Override public void onClick(View v) {
        handleVipClick(item);
      }
    };
  }

  public void handleVipClick(ProfitItem item) {
    if (ClickThrottle.getInstance().isFastClick(fragment2)) return;
    // Items route by receiveType when there is no vipInfo or its type is 1. Type 1 shows a toast,
    // 2 opens a dialog with receiveDesc, 3 opens a web view with title and link, and 4 hands the
    // link to the URI handler; any other value does nothing.
    if (vipData == null || vipData.vipInfo == null || vipData.vipInfo.type == 1) {
      if (item.receiveType == 1) {
        ToastUtils2.INSTANCE.show("不支持该领取方式");
      } else if (item.receiveType == 2) {
        ReceiveDialog.show(fragment2.getChildFragmentManager(), "领取方式", item.receiveDesc);
      } else if (item.receiveType == 3) {
        WebViewActivity.start(fragment2.getContext(), item.title, item.link, null, false, null, true);
      } else if (item.receiveType == 4) {
        new UriJumpHandler(fragment2.getContext()).handleUri(item.link);
      }
    } else {
      openVipProduct(fragment2.getContext(), vipData.vipInfo);
    }
  }

  public void openVipProduct(Context context, VerticalVipInfo vipInfo) {
    // A non-empty url opens the web view and sets jumped. Otherwise the purchase screen opens with
    // productId, and a null vipInfo does nothing.
    if (vipInfo != null && !TextUtils.isEmpty(vipInfo.url)) {
      jumped = true;
      WebViewActivity.start(context, null, vipInfo.url, null, false, null, true);
    } else if (vipInfo != null) {
      VerticalVipBuyActivity.start(context, vipInfo.productId);
    }
  }
}
