/*
 * Builds a user's picture URL by appending the given user id as the fileId query value on a fixed
 * image host.
 */
package com.bratevel.teacher.util;

import android.content.Context;

public class HeaderPictureUtil {

    private Context context;

    public HeaderPictureUtil(Context context) {
        this.context = context;
    }

    public String getImageUrl(String userId) {
        return "https://images.example:9095?fileId=" + userId;
    }

}
