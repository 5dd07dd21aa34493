/*
 * Shows the first vip item as a single row: its title, an optional subtitle, an icon and a button.
 * The button's listener comes from createClickListener for that item. Nothing is bound when
 * isVipDataEmpty reports true.
 */
package gmcc.vod.sdk;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseViewHolder;

import gmcc.g5.retrofit.entity.PHMEntity;
import gmcc.home.phm.manager.PHMDataManager;

/**
 * 权益中的单条
 */
public class VipProfitSingleSection extends VipItemHolder {

    @Override
    public void bind(Fragment fragment, BaseViewHolder holder, PHMEntity.GroupsBean groupData, PHMDataManager dataManager) {
        super.bind(fragment, holder, groupData, dataManager);
        if (isVipDataEmpty())
            return;
        // Only index 0 is shown; any further items are ignored.
        ProfitItem proItem = vipData.items.get(0);

        holder.setText(R.id.vertical_vip_profit_title, proItem.title);
        // BaseViewHolder.setGone takes a visible flag, so false hides the subtitle when it is
        // empty and true shows it.
        if (TextUtils.isEmpty(proItem.subtitle)) {
            holder.setGone(R.id.vertical_vip_profit_subtitle, false);
        } else {
            holder.setGone(R.id.vertical_vip_profit_subtitle, true);
            holder.setText(R.id.vertical_vip_profit_subtitle, proItem.subtitle);
        }


        ImageView imageView = holder.getView(R.id.vertical_vip_profit_icon);
        ImageLoader.load(fragment.getContext(), proItem.iconUrl, imageView, 0);


        ImageView tryBtn = holder.getView(R.id.vertical_vip_profit_get);
        // The listener is built for this one item, so tapping the button always acts on the first
        // entry.
        tryBtn.setOnClickListener(createClickListener(proItem));
    }
}
