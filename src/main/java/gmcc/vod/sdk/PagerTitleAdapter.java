/*
 * Feeds a MagicIndicator CommonNavigator with one tab view per title string and a single bitmap
 * indicator. The navigator asks getCount for the number of tabs, then getTitleView for each index
 * and getIndicator for the indicator. A tap on a tab is passed, with that tab's index, to
 * whichever listener is set at the moment of the tap.
 */
package gmcc.vod.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.blankj.utilcode.util.ConvertUtils;

import gmcc.g5.ui.view.BitmapPagerIndicator;
import gmcc.g5.ui.view.WidthSizeTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class PagerTitleAdapter extends CommonNavigatorAdapter {
    private OnPagerTitleClickListener listener;
    private List<String> titles;
    public PagerTitleAdapter(List<String> titles) {
        // The list is kept by reference, not copied, so getCount and getTitleView read whatever it
        // holds when the navigator calls them.
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        WidthSizeTitleView titleView = new WidthSizeTitleView(context);
        titleView.setText(titles.get(index));
        // Selected and normal sizes are equal, so selecting a tab changes only its typeface and
        // color, never its text size.
        titleView.setSelectedTextSize(16);
        titleView.setNormalTextSize(16);
        titleView.setWidth(ConvertUtils.dp2px(60));
        titleView.setSelectedTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setNormalColor(NumberParser.parseColor("#999999"));
        titleView.setSelectedColor(NumberParser.parseColor("#000000"));
        // The listener field is read at click time, so a listener set after the tabs were built
        // still receives clicks; with none set, taps do nothing.
        titleView.setOnClickListener(v -> {
            if(listener != null){
                listener.onTitleClick(index);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        BitmapPagerIndicator indicator = new BitmapPagerIndicator(context);
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#1B82EB"));
        indicator.setColors(colors);
        indicator.setMode(BitmapPagerIndicator.MODE_EXACTLY);
        indicator.setYOffset(ConvertUtils.dp2px(5));
        return indicator;
    }

    public void setOnPagerTitleClickListener(OnPagerTitleClickListener onPagerTitleClickListener) {
        this.listener = onPagerTitleClickListener;
    }

    public interface OnPagerTitleClickListener{
        void onTitleClick(int position);
    }
}
