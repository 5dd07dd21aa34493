// Stand-in for com.ms.banner (com.ms.banner.Banner): a ViewPager of pages made by a holder, with looping, auto play, a dot indicator and page clicks.
package com.ms.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    public static final int NOT_INDICATOR = 0;
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Object> mDatas = new ArrayList<>();
    private BannerViewHolder mHolder;
    private OnBannerClickListener mListener;
    private Class<? extends ViewPager.PageTransformer> mTransformer;
    private int mBannerStyle = NOT_INDICATOR;
    private int mIndicatorGravity = CENTER;
    private int mDelayTime = 2000;
    private int mStartPage;
    private boolean mAutoPlay = true;
    private boolean mLoop = true;
    private boolean mIsPrepare;
    private boolean mIsStart;

    private final Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = mDatas.size();
            int current = mViewPager.getCurrentItem();
            if (isLooping()) {
                // On an extra page (a copy of the last or the first) first jump to the page it copies.
                if (current == 0 || current == count + 1) {
                    current = current == 0 ? count : 1;
                    mViewPager.setCurrentItem(current, false);
                }
                mViewPager.setCurrentItem(current + 1);
            } else if (count > 1) {
                mViewPager.setCurrentItem(current + 1 < count ? current + 1 : 0);
            }
            mHandler.postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        int margin = dp(8);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.setMargins(margin, margin, margin, margin);
        addView(mIndicator, params);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The two extra pages of a loop stand for the last and the first one: jump to those.
                int count = mDatas.size();
                if (state == ViewPager.SCROLL_STATE_IDLE && isLooping()) {
                    if (mViewPager.getCurrentItem() == 0) {
                        mViewPager.setCurrentItem(count, false);
                    } else if (mViewPager.getCurrentItem() == count + 1) {
                        mViewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    public Banner setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    /** NOT_INDICATOR (0) hides the dots; any other style shows them. */
    public Banner setBannerStyle(int bannerStyle) {
        // Every style except NOT_INDICATOR draws the same dots here, whereas the library draws its
        // number and title styles differently.
        mBannerStyle = bannerStyle;
        return this;
    }

    /** LEFT (5), CENTER (6) or RIGHT (7). */
    public Banner setIndicatorGravity(int gravity) {
        mIndicatorGravity = gravity;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        mTransformer = transformer;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setLoop(boolean loop) {
        mLoop = loop;
        return this;
    }

    /** The page shown first, counted in the data. */
    public Banner setCurrentPage(int page) {
        mStartPage = page;
        return this;
    }

    public Banner setPages(List<?> datas, BannerViewHolder holder) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mHolder = holder;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        mListener = listener;
        return this;
    }

    /** Shows the pages set so far and starts playing if auto play is on. */
    public Banner start() {
        stopAutoPlay();
        if (mTransformer != null) {
            try {
                mViewPager.setPageTransformer(true, mTransformer.newInstance());
            } catch (ReflectiveOperationException e) {
                // A transformer that cannot be made throws here, whereas the library logs the
                // failure and goes on.
                throw new IllegalArgumentException(e);
            }
        }
        mViewPager.setAdapter(new PageAdapter());
        int page = mDatas.isEmpty() ? 0 : Math.max(0, Math.min(mStartPage, mDatas.size() - 1));
        mViewPager.setCurrentItem(isLooping() ? page + 1 : page, false);
        mIndicator.removeAllViews();
        mIndicator.setVisibility(mBannerStyle == NOT_INDICATOR || mDatas.size() < 2 ? GONE : VISIBLE);
        for (int i = 0; i < mDatas.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.setMargins(dp(3), 0, dp(3), 0);
            mIndicator.addView(dot, params);
        }
        ((LayoutParams) mIndicator.getLayoutParams()).gravity = Gravity.BOTTOM
                | (mIndicatorGravity == LEFT ? Gravity.START : mIndicatorGravity == RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL);
        mIndicator.requestLayout();
        updateIndicator();
        mIsPrepare = true;
        if (mAutoPlay) {
            startAutoPlay();
        }
        return this;
    }

    public boolean isPrepare() {
        return mIsPrepare;
    }

    public boolean isStart() {
        return mIsStart;
    }

    public void startAutoPlay() {
        mHandler.removeCallbacks(mPlayTask);
        mHandler.postDelayed(mPlayTask, mDelayTime);
        mIsStart = true;
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mPlayTask);
        mIsStart = false;
    }

    /** A finger on the banner holds the auto play until it is lifted. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mAutoPlay && mIsPrepare) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isLooping() {
        return mLoop && mDatas.size() > 1;
    }

    /** The data index of a pager position. */
    private int toRealPosition(int position) {
        int count = mDatas.size();
        return isLooping() ? (position - 1 + count) % count : position;
    }

    private void updateIndicator() {
        int current = mDatas.isEmpty() ? -1 : toRealPosition(mViewPager.getCurrentItem());
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? Color.WHITE : 0x88FFFFFF);
            mIndicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return isLooping() ? mDatas.size() + 2 : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int realPosition = toRealPosition(position);
            View page = mHolder.createView(container.getContext(), realPosition, mDatas.get(realPosition));
            page.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onBannerClick(mDatas, realPosition);
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
