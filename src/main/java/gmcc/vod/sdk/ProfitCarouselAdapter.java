/*
 * Reuses the list adapter's binding, including its click registration, and then hides the
 * subtitle.
 */
package gmcc.vod.sdk;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Profits in a row, shown as in the list without subtitles.
 */
public class ProfitCarouselAdapter extends ProfitListAdapter {

    public ProfitCarouselAdapter(List<ProfitItem> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProfitItem item) {
        super.convert(helper, item);
        // setGone with false sets the view to GONE, so the subtitle takes no space.
        helper.setGone(R.id.vertical_vip_profit_subtitle, false);
    }
}
