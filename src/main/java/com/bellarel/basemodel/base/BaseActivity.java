package com.bellarel.basemodel.base;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import gmcc.vod.sdk.StatusBarUtils;

/**
 * SDK 页面基类：onCreate 里依次 setContentView(getLayoutId())、setStatusBar()、initView()。
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setStatusBar();
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    /**
     * 默认沉浸式状态栏，子类可覆盖
     */
    public void setStatusBar() {
        StatusBarUtils.setStatusBar(this, getStatusBarStyle());
    }

    public int getStatusBarStyle() {
        return StatusBarUtils.STYLE_DARK_TEXT;
    }

    public int getStatusBarColor() {
        return Color.WHITE;
    }

    /**
     * 把占位 View 的高度设为状态栏高度
     */
    public void setStatusBarView(FrameLayout statusBarView) {
        if (statusBarView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        lp.height = StatusBarUtils.getStatusBarHeight(this);
        statusBarView.setLayoutParams(lp);
    }

    public void showLoading(String message) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
