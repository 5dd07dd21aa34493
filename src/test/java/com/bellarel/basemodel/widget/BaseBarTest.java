/*
 * Runs under Robolectric and resets the config to an empty NewConfigSet before and after each
 * test, so one test's config never reaches the next. The first test checks that BaseBar takes its
 * titles from XML attributes and its colours from the config, and that back finishes the activity.
 * The second test checks how VideoStateView shows a score.
 */
package com.bellarel.basemodel.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bellarel.basemodel.widget.mark.VideoStateView;
import com.evledex.commonmodel.bean.NewConfigSet;
import com.google.gson.Gson;

import gmcc.vod.sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK's widgets built from their layouts: the action bar with its titles, config colours and
 * back button, and the video state badge.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseBarTest {

    @Before
    public void setUp() {
        NewConfigSet.setConfig(new NewConfigSet());
    }

    @After
    public void tearDown() {
        NewConfigSet.setConfig(new NewConfigSet());
    }

    @Test
    public void baseBarShowsItsTitlesInTheConfiguredColoursAndBackFinishes() {
        // The bar colour comes from SMART_ACTION_BAR_CONFIG. The title entry holds two
        // comma-separated colours, and the centre title is expected to use the first one.
        NewConfigSet.setConfig(new Gson().fromJson("{\"SMART_ACTION_BAR_CONFIG\":{\"value\":\"#112233\"},"
                + "\"SMART_ACTION_BAR_TITLE\":{\"value\":\"#445566,#778899\"}}", NewConfigSet.class));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Builds the attributes that a layout file would otherwise pass to the view.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.barCenterTitle, "会员办理")
                .addAttribute(R.attr.barRightTitle, "分享")
                .build();

        BaseBar bar = new BaseBar(activity, attrs);

        TextView center = bar.findViewById(R.id.base_bar_title_center);
        assertEquals("会员办理", center.getText().toString());
        assertEquals("分享", bar.getRightTitleTv().getText().toString());
        assertEquals(Color.parseColor("#445566"), center.getCurrentTextColor());
        assertEquals(Color.parseColor("#112233"),
                ((ColorDrawable) bar.findViewById(R.id.base_bar_background).getBackground()).getColor());
        // Back finishes the hosting activity, and Robolectric reports this through isFinishing.
        bar.findViewById(R.id.base_bar_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoStateViewShowsTheScoreInTheNumberFont() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoStateView view = new VideoStateView(activity);

        // State 2 is expected to show the text at 16sp in the colour checked below.
        view.setState("9.1", 2);

        TextView text = view.findViewById(R.id.view_corner_state_tv);
        assertEquals("9.1", text.getText().toString());
        // Dividing the pixel size by scaledDensity turns it back into sp; the small tolerance
        // allows for rounding.
        assertEquals(16f, text.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        assertEquals(Color.parseColor("#FF672C"), text.getCurrentTextColor());
    }
}
