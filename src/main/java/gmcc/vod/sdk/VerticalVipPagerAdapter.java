/*
 * Creates a new page fragment for each product tab, and measures how long each page stays
 * selected. Only the current page's fragment is resumed; the other pages stay started.
 */
package gmcc.vod.sdk;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One VerticalVipFragment2 page per product tab.
 */
public class VerticalVipPagerAdapter extends FragmentStatePagerAdapter {
    private final List<ProductInfo> tabs;
    private final String menuFlag;
    private String currentName;
    private long selectedTime;

    public VerticalVipPagerAdapter(FragmentManager fm, List<ProductInfo> tabs, String menuFlag) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
        this.menuFlag = menuFlag;
    }

    @Override
    public Fragment getItem(int position) {
        return VerticalVipFragment2.newInstance(tabs.get(position), position, menuFlag);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).name;
    }

    /** Reports the time spent on the page that is left for the selected one. */
    public void selectPage(String type, String name) {
        long now = System.currentTimeMillis();
        // The first call reports nothing because no page was selected before it. Example:
        // selecting A at 1000 ms and then B at 4000 ms reports 3000 ms for A, using the type
        // passed with B.
        if (currentName != null) {
            ReportUtils.reportPageTime(currentName, now - selectedTime, type);
        }
        currentName = name;
        selectedTime = now;
    }
}
