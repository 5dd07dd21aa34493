package com.bellarel.basemodel.widget.mark;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 角标：显示角标文字，会员类角标用金色底，其余用红色底
 */
public class CornerMarkView extends AppCompatTextView {
    private static final int COLOR_VIP = Color.parseColor("#E5B764");
    private static final int COLOR_DEFAULT = Color.parseColor("#FF4A3D");

    public CornerMarkView(Context context) {
        this(context, null);
    }

    public CornerMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
    }

    public void setCornerType(String cornerType) {
        setText(cornerType);
        boolean vip = cornerType != null && (cornerType.toUpperCase().contains("VIP") || cornerType.contains("会员"));
        GradientDrawable background = new GradientDrawable();
        background.setColor(vip ? COLOR_VIP : COLOR_DEFAULT);
        background.setCornerRadius(getTextSize() / 3);
        setBackground(background);
    }
}
