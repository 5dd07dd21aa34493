/*
 * Provides a reusable top bar with a back icon and left, center and right titles, sized to sit
 * under the status bar. The constructor inflates the layout and sizes the spacer and background.
 * It reads the three titles from XML attributes, wires the back icon to finish the hosting
 * Activity, and then calls applyStyle. applyStyle colors the titles from a comma-separated
 * configuration value, picks a background image, configured color or white, and may swap the back
 * icon for a configured image. Each method except the constructor and getRightTitleTv first asks
 * PatchProxy whether a replacement is registered and returns early if so.
 */
package com.bellarel.basemodel.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.evledex.commonmodel.bean.NewConfigSet;

import gmcc.vod.sdk.NumberParser;
import gmcc.vod.sdk.ImageLoader;
import gmcc.vod.sdk.R;
import gmcc.vod.sdk.StatusBarUtils;

/**
 * 通用的app actionbar
 */
public class BaseBar extends FrameLayout implements View.OnClickListener {
    /**
     * Hook read by every PatchProxy.proxy call in this class; while it holds no applicable patch,
     * isSupported is false and each method runs its own body. Each method passes its own numeric
     * id and argument types so that a patch can replace only that method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView backImage;
    private TextView leftTitle;
    private TextView centerTitle;
    private TextView rightTitle;
    /**
     * Spacer given the status bar height so the title row starts below the system status bar.
     */
    private View statusBarView;
    /**
     * Covers the status bar plus the 44dp title row and receives either the configured image or a
     * solid color in applyBackground.
     */
    private ImageView barBackgroundView;


    // 选中状态颜色
    private static final int SELECT_COLOR = 1;
    // 未选中状态颜色
    private static final int UNSELECT_COLOR = 0;

    public BaseBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.base_g5_actionbar, this, true);
        backImage = findViewById(R.id.base_bar_back);
        leftTitle = findViewById(R.id.base_bar_title_left);
        centerTitle = findViewById(R.id.base_bar_title_center);
        rightTitle = findViewById(R.id.base_bar_title_right);
        statusBarView = findViewById(R.id.base_bar_status);
        barBackgroundView = findViewById(R.id.base_bar_background);

        // With a 72px status bar at density 3, the spacer becomes 72px and the background 72 + 132
        // = 204px.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        statusBarView.getLayoutParams().height = statusBarHeight;
        barBackgroundView.getLayoutParams().height = statusBarHeight + SizeUtils.dp2px(44);

        // An attribute left out of the XML yields null, which setText shows as empty text; the
        // array is recycled right away because TypedArray instances are pooled.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BaseBar);
        setLeftTitle(array.getString(R.styleable.BaseBar_barLeftTitle));
        setCenterTitle(array.getString(R.styleable.BaseBar_barCenterTitle));
        setRightTitle(array.getString(R.styleable.BaseBar_barRightTitle));
        array.recycle();

        // This default finishes the hosting Activity, but setBackClickListener replaces it, so
        // once a caller sets its own listener the finish no longer happens.
        backImage.setOnClickListener(this);

        // Must run after the views are found, since it colors the titles, fills the background and
        // may replace the back icon.
        applyStyle();
    }

    /**
     * 左侧标题
     *
     * @param title
     */
    public void setLeftTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 1513, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        leftTitle.setText(title);
    }

    public void setLeftTitleColor(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 1514, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The string goes through NumberParser.parseColor, the same parser used for configured
        // title colors, not through Color.parseColor.
        leftTitle.setTextColor(NumberParser.parseColor(title));
    }

    /**
     * 中心标题
     *
     * @param title
     */
    public void setCenterTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 1515, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        centerTitle.setText(title);
    }

    /**
     * 右侧标题
     *
     * @param rightTitle
     */
    public void setRightTitle(String rightTitle) {
        if (PatchProxy.proxy(new Object[]{rightTitle}, this, changeQuickRedirect, false, 1516, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.rightTitle.setText(rightTitle);
    }


    public TextView getRightTitleTv() {
        return rightTitle;
    }

    public void setRightTitleVisOrGone(boolean isVisable) {
        // The boolean is boxed as a Byte in the proxy argument array to match Boolean.TYPE in the
        // signature list.
        if (PatchProxy.proxy(new Object[]{new Byte(isVisable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1517, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isVisable) {
            rightTitle.setVisibility(View.VISIBLE);
        } else {
            rightTitle.setVisibility(View.GONE);
        }


    }

    /**
     * 设置back按钮的事件
     *
     * @param clickListener
     */
    public void setBackClickListener(OnClickListener clickListener) {
        if (PatchProxy.proxy(new Object[]{clickListener}, this, changeQuickRedirect, false, 1518, new Class[]{OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        backImage.setOnClickListener(clickListener);
    }

    /**
     * 设置右侧按钮的事件
     *
     * @param clickListener
     */
    public void setRightTitleClickListener(OnClickListener clickListener) {
        if (PatchProxy.proxy(new Object[]{clickListener}, this, changeQuickRedirect, false, 1519, new Class[]{OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        rightTitle.setOnClickListener(clickListener);
    }

    /**
     * 右侧button显示/隐藏
     */
    public void setRightTitleVisibility(int visible) {
        if (PatchProxy.proxy(new Object[]{new Integer(visible)}, this, changeQuickRedirect, false, 1520, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Accepts any View visibility constant, including View.INVISIBLE, which
        // setRightTitleVisOrGone cannot set because it only toggles VISIBLE and GONE.
        rightTitle.setVisibility(visible);
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1521, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the back image is handled; if the view's context is not an Activity, such as a
        // wrapped context, the click does nothing.
        if (v.getId() == R.id.base_bar_back) {
            if (v.getContext() instanceof Activity) {
                ((Activity) v.getContext()).finish();
            }
        }
    }

    private void applyStyle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1522, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Every title gets the unselected color, entry 0 of the configured list; the selected
        // color is applied only through setSelectTextColor.
        setUnSelectTextColor(leftTitle);
        setUnSelectTextColor(centerTitle);
        setUnSelectTextColor(rightTitle);

        applyBackground();
        loadTitleImage();
    }

    private void applyBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1523, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // An image URL wins over a color value: with both configured the image loads and no color
        // is set, with only "#336699" the bar is painted that color, and with neither it is white.
        String configValue = NewConfigSet.getConfigValue("SMART_ACTION_BAR_CONFIG");
        String firstImageUrl = NewConfigSet.getFirstImageUrl("SMART_ACTION_BAR_CONFIG");

        if (!TextUtils.isEmpty(firstImageUrl)) { // 显示图片
            ImageLoader.load(getContext(), firstImageUrl, barBackgroundView);
        } else if (!TextUtils.isEmpty(configValue)) { //显示颜色
            setBarBackgroundColor(configValue);
        } else { //默认白色
            setBarBackgroundColor(Color.WHITE);
        }
    }

    private void loadTitleImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1524, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A configured title image replaces the back button's icon; an empty URL keeps the icon
        // from the layout.
        String titleImage_url = NewConfigSet.getFirstImageUrl("SMART_ACTION_BAR_TITLE");

        if (!TextUtils.isEmpty(titleImage_url)) {
            ImageLoader.load(getContext(), titleImage_url, backImage);
        }
    }

    public void setBarBackgroundColor(int barBackgroundColor) {
        if (PatchProxy.proxy(new Object[]{new Integer(barBackgroundColor)}, this, changeQuickRedirect, false, 1525, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        barBackgroundView.setBackgroundColor(barBackgroundColor);
    }

    public void setBarBackgroundColor(String barBackgroundColor) {
        if (PatchProxy.proxy(new Object[]{barBackgroundColor}, this, changeQuickRedirect, false, 1526, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // White is the fallback: a string Color.parseColor rejects, such as "blue2", is logged and
        // the bar turns white, while "#336699" paints that color.
        int parseColor = Color.WHITE;
        try {
            parseColor = Color.parseColor(barBackgroundColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setBarBackgroundColor(parseColor);

    }

    /**
     * 设置字体颜色
     *
     * @param textView
     */
    public static void setUnSelectTextColor(TextView textView) {
        if (PatchProxy.proxy(new Object[]{textView}, null, changeQuickRedirect, true, 1527, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no configured list the text keeps its current color; one entry is enough here,
        // while setSelectTextColor needs two.
        String[] textColors = getTextColors();
        //关于单色的设置
        if (textColors == null || textColors.length < 1) {
            return;
        }
        textView.setTextColor(NumberParser.parseColor(textColors[UNSELECT_COLOR]));
    }

    public static void setSelectTextColor(TextView textView) {
        if (PatchProxy.proxy(new Object[]{textView}, null, changeQuickRedirect, true, 1528, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // With "#888888,#FF5500" configured, a selected title turns "#FF5500"; a list with a
        // single entry leaves the color unchanged.
        String[] textColors = getTextColors();
        //关于单色的设置
        if (textColors == null || textColors.length < 2) {
            return;
        }
        textView.setTextColor(NumberParser.parseColor(textColors[SELECT_COLOR]));
    }

    public static String[] getTextColors() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1529, new Class[0], String[].class);
        if (proxy.isSupported) {
            return (String[]) proxy.result;
        }
        // Returns null when no config is loaded or it names no text color key. Otherwise the key's
        // value is split on commas, so "#888888,#FF5500" becomes two entries: 0 for unselected and
        // 1 for selected.
        NewConfigSet source = NewConfigSet.getConfig();
        if (source == null || source.actionBarTextColorConfig == null) {
            return null;
        }
        String textColorSet = NewConfigSet.getConfigValue(source.actionBarTextColorConfig);
        return textColorSet.split(",");
    }

}
