package com.bratevel.teacher.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bratevel.teacher.MApplication;

/**
 * 主页面. Its tabs, badges and downloads come with the main-screen issue; until then it is the
 * screen that the login paths end on.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MApplication.getActivityOpened().put(MainActivity.class.getName(), this);
    }

    // 退出应用
    public void existApp() {
        finish();
    }

    // 未读动态和消息数: the main-screen issue adds the badges and their query
    public void queryUnreadDynamicCount() {
    }

    // 下载文件: the main-screen issue adds it, as WebMainActivity.startDown
    public void startDown(String fileName, String fileUrl, String saveDirUrl, int action, boolean need, String cabId) {
    }
}
