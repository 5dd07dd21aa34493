/*
 * Drawer layout that always measures itself at exactly the size its parent offers.
 */
package com.bratevel.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

public class MDrawerLayout extends DrawerLayout {


    public MDrawerLayout(Context context) {
        super(context);
    }

    public MDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rewrites both specs to EXACTLY with the offered size, as DrawerLayout expects: AT_MOST 1080
     * becomes EXACTLY 1080, and an UNSPECIFIED spec of size 0 becomes EXACTLY 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY)
        );
    }

}
