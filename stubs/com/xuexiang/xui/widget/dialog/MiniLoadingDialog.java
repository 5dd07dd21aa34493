// Stand-in for XUI (com.xuexiang.xui.widget.dialog.MiniLoadingDialog): a small dialog with a spinner and a message.
package com.xuexiang.xui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MiniLoadingDialog extends Dialog {

    public MiniLoadingDialog(Context context, String message) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);
        layout.addView(new ProgressBar(context));
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, padding / 2, 0, 0);
        layout.addView(messageView);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        // Only the rounded dark box shows, not the dialog window's own frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public boolean isLoading() {
        return isShowing();
    }
}
