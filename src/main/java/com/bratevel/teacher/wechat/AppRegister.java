/*
 * Broadcast receiver that registers the app with the WeChat open SDK each time it receives a
 * broadcast.
 */
package com.bratevel.teacher.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bratevel.teacher.util.KeyUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 向微信注册
 * */
public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // 将该app注册到微信
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null, false);
        // The app id given to registerApp comes from KeyUtil.getKey, called with the context and
        // this constant, rather than being written here directly.
        api.registerApp(KeyUtil.getKey(context, "5D501B96A611997A4BAE255A1FF436C05A9FC3010314879FCA0C305EC08FBD43"));
    }

}
