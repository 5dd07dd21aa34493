/*
 * A clickable text span that opens its URL in WebMainActivity, with the top navigation bar shown
 * under the given title, and draws its text in a fixed color without an underline.
 */
package com.bratevel.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.xuexiang.xaop.logger.XLogger;

public class HtmlURLSpan extends ClickableSpan {
    private Activity activity;
    private String mUrl;
    private String title;
    public HtmlURLSpan(Activity activity, String url, String title) {
        this.activity = activity;
        this.mUrl = url;
        this.title = title;
    }


    public void onClick(View widget) {
        XLogger.iTag("H5页面", mUrl);
        Intent intent = new Intent(activity, WebMainActivity.class);
        intent.putExtra("WEB_PAGE_URL", mUrl);
        intent.putExtra("SHOW_TOP_NAV", true);
        intent.putExtra("TOP_NAV_TITLE", title);
        activity.startActivity(intent);
    }


    public void updateDrawState(TextPaint ds) {
        // The superclass first applies the default link color and underline, which the next two
        // lines then override.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#F59626"));
        ds.setUnderlineText(false);
    }
}
