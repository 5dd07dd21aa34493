package com.bellarel.basemodel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 页面状态视图：加载中、加载失败（点击重试）、空数据，或隐藏。
 */
public class ErrorView extends FrameLayout {
    private static final String TEXT_LOADING = "加载中...";
    private static final String TEXT_ERROR = "加载失败，点击重试";

    private final ProgressBar progressBar;
    private final TextView messageText;
    private OnClickListener retryListener;
    private boolean errorState;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        messageText = new TextView(context);
        messageText.setTextColor(Color.parseColor("#666666"));
        messageText.setTextSize(14);
        messageText.setGravity(Gravity.CENTER);
        content.addView(progressBar);
        content.addView(messageText);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // 只有失败状态下点击才重试
        setOnClickListener(v -> {
            if (errorState && retryListener != null) {
                retryListener.onClick(v);
            }
        });
        setVisibility(GONE);
    }

    public void setRetryListener(OnClickListener listener) {
        retryListener = listener;
    }

    public void showLoading() {
        show(true, TEXT_LOADING, false);
    }

    public void showError() {
        show(false, TEXT_ERROR, true);
    }

    public void showEmpty(String message) {
        show(false, message, false);
    }

    public void hide() {
        removeCallbacks(hideAction);
        errorState = false;
        setVisibility(GONE);
    }

    public void hideError() {
        hide();
    }

    public void reset() {
        hide();
        messageText.setText(null);
    }

    public void dismiss(int delayMs) {
        removeCallbacks(hideAction);
        postDelayed(hideAction, delayMs);
    }

    private final Runnable hideAction = this::hide;

    private void show(boolean loading, String message, boolean error) {
        removeCallbacks(hideAction);
        errorState = error;
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        messageText.setText(message);
        setVisibility(VISIBLE);
    }
}
