package com.bratevel.teacher.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bratevel.teacher.MApplication;

/**
 * 主页面
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MApplication.getActivityOpened().put(MainActivity.class.getName(), this);
    }
}
