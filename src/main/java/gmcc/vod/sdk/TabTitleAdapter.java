/*
 * Builds the tab strip of the vertical VIP screen from a list of products: one title view per
 * product and one indicator under the selected tab.
 */
package gmcc.vod.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import gmcc.g5.ui.view.BitmapPagerIndicator;
import gmcc.g5.ui.view.WidthSizeTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * One tab per VIP product; an opened product's title is gold instead of grey.
 */
public class TabTitleAdapter extends CommonNavigatorAdapter {
    /**
     * The list is kept as passed in, and getCount and getTitleView read it directly.
     */
    private final List<ProductInfo> tabs;
    private PagerTitleAdapter.OnPagerTitleClickListener listener;

    public TabTitleAdapter(List<ProductInfo> tabs) {
        this.tabs = tabs;
    }

    public List<ProductInfo> getTabs() {
        return tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // An opened product uses the same colour whether it is selected or not, so only the larger
        // bold text marks it as selected; other products change from grey to black.
        ProductInfo tab = tabs.get(index);
        WidthSizeTitleView titleView = new WidthSizeTitleView(context);
        titleView.setText(tab.name);
        titleView.setSelectedTextSize(17);
        titleView.setNormalTextSize(15);
        titleView.setSelectedTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setNormalColor(NumberParser.parseColor(tab.opened ? "#8A6129" : "#999999"));
        titleView.setSelectedColor(NumberParser.parseColor(tab.opened ? "#8A6129" : "#000000"));
        // The listener is read when the click happens, so one set after the views are built still
        // receives clicks. With no listener set, clicks do nothing.
        titleView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTitleClick(index);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        BitmapPagerIndicator indicator = new BitmapPagerIndicator(context);
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#8A6129"));
        indicator.setColors(colors);
        indicator.setMode(BitmapPagerIndicator.MODE_EXACTLY);
        // The 5dp offset is converted to pixels by screen density; at density 3 this is 15px.
        indicator.setYOffset(context.getResources().getDisplayMetrics().density * 5);
        return indicator;
    }

    public void setOnPagerTitleClickListener(PagerTitleAdapter.OnPagerTitleClickListener listener) {
        this.listener = listener;
    }
}
