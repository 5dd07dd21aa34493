/*
 * Binds a profit's title, subtitle and icon into item_vertical_vip_profit, with the loading image
 * as placeholder.
 */
package gmcc.vod.sdk;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Profits in a row: icon, title and subtitle; a tap on an item goes to the child click listener.
 */
public class ProfitListAdapter extends BaseQuickAdapter<ProfitItem, BaseViewHolder> {

    public ProfitListAdapter(List<ProfitItem> data) {
        super(R.layout.item_vertical_vip_profit, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProfitItem item) {
        helper.setText(R.id.vertical_vip_profit_title, item.title);
        helper.setText(R.id.vertical_vip_profit_subtitle, item.subtitle);
        ImageLoader.load(helper.itemView.getContext(), item.iconUrl, helper.getView(R.id.vertical_vip_profit_icon), R.mipmap.glide_loading);
        // Registers the item view as a child click target, so a tap reaches the adapter's
        // OnItemChildClickListener and not its item click listener.
        helper.addOnClickListener(R.id.vertical_vip_profit_item);
    }
}
