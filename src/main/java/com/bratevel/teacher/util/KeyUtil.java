/*
 * Builds one key string by joining the string resources KV1, KV2, KV3 and KV4 in that order.
 * getKey passes that key and the given value to AESUtils.decrypt and returns its result, while
 * getEncodeKey returns the joined key itself.
 */
package com.bratevel.teacher.util;

import android.content.Context;

import com.bratevel.teacher.R;

public class KeyUtil {

    public static String getKey(Context context,String value) {
        String key = context.getResources().getString(R.string.KV1)+context.getResources().getString(R.string.KV2)+context.getResources().getString(R.string.KV3)+context.getResources().getString(R.string.KV4);
        return AESUtils.decrypt(key,value);
    }

    public static String getEncodeKey(Context context){
        return context.getResources().getString(R.string.KV1)+context.getResources().getString(R.string.KV2)+context.getResources().getString(R.string.KV3)+context.getResources().getString(R.string.KV4);
    }
}
