// Stand-in for com.ms.banner (com.ms.banner.Transformer): the page animations a Banner can use.
package com.ms.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class Transformer {

    /** Pages slide side by side, as a plain ViewPager does. */
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    private Transformer() {
    }

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setTranslationX(0);
            page.setAlpha(1);
        }
    }
}
