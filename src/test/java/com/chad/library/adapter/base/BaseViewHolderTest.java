package com.chad.library.adapter.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseViewHolderTest {

    private static final int BUTTON_ID = 1001;

    /** BRVAH 2.x rule that the VIP card and profit rows rely on: setGone(id, true) shows, false hides (GONE). */
    @Test
    public void setGoneTrueShowsAndFalseHides() {
        BaseQuickAdapter<Boolean, BaseViewHolder> adapter = new BaseQuickAdapter<Boolean, BaseViewHolder>(Arrays.asList(true, false)) {
            @Override
            protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
                FrameLayout row = new FrameLayout(parent.getContext());
                View button = new View(parent.getContext());
                button.setId(BUTTON_ID);
                button.setVisibility(View.INVISIBLE);
                row.addView(button, 10, 10);
                return new BaseViewHolder(row);
            }

            @Override
            protected void convert(BaseViewHolder helper, Boolean visible) {
                helper.setGone(BUTTON_ID, visible);
            }
        };
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        BaseViewHolder first = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
        BaseViewHolder second = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, first.getView(BUTTON_ID).getVisibility());
        assertEquals(View.GONE, second.getView(BUTTON_ID).getVisibility());
    }
}
