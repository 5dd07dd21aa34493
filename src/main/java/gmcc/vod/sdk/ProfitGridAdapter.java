/*
 * Binds title, subtitle and icon like the list adapter and paints the selected item's background;
 * markSelected sets the flags that this binding reads.
 */
package gmcc.vod.sdk;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Profits of which one is selected; the selected one is highlighted.
 */
public class ProfitGridAdapter extends BaseQuickAdapter<ProfitItem, BaseViewHolder> {

    public ProfitGridAdapter(List<ProfitItem> data) {
        super(R.layout.item_vertical_vip_profit, data);
    }

    /** Selects the given item alone; null clears the selection. */
    public static void markSelected(List<ProfitItem> items, ProfitItem selected) {
        for (ProfitItem item : items) {
            // Compares by identity, so an equal but different object stays unselected. Only the
            // flags change, so the caller must redraw the adapter.
            item.selected = item == selected;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ProfitItem item) {
        helper.setText(R.id.vertical_vip_profit_title, item.title);
        helper.setText(R.id.vertical_vip_profit_subtitle, item.subtitle);
        ImageLoader.load(helper.itemView.getContext(), item.iconUrl, helper.getView(R.id.vertical_vip_profit_icon), R.mipmap.glide_loading);
        // A value of 0 removes the background from a recycled row that was selected before.
        helper.itemView.setBackgroundResource(item.selected ? R.color.vertical_vip_selected : 0);
    }
}
