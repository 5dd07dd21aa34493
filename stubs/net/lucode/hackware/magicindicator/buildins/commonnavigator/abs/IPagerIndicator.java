// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator...abs.IPagerIndicator): the mark (a View over the tab strip) that follows the pages.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * MagicIndicator passes the tab bounds as PositionData, not Rect.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The bounds of each tab title, in the indicator's own coordinates, after each layout. */
    void onPositionDataProvide(List<Rect> positions);
}
