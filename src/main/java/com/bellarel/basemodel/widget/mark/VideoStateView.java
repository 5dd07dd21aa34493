/*
 * Shows a short status label in a corner badge. Construction inflates a layout into this
 * LinearLayout and keeps its TextView. setState then styles that text by a numeric type and uses a
 * bundled number font for type 2.
 */
package com.bellarel.basemodel.widget.mark;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import gmcc.vod.sdk.R;
import gmcc.vod.sdk.NumberParser;

public final class VideoStateView extends LinearLayout {
	private TextView stateText;

	public VideoStateView(Context context) {
		this(context, null);
	}

	public VideoStateView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public VideoStateView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		// When a hot patch is installed for this method, PatchProxy reports isSupported and the
		// patched code runs in place of the body; the same check opens each method below.
		if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1608,
				new Class[]{Context.class}, Void.TYPE).isSupported) {
			return;
		}
		View rootView = View.inflate(context, R.layout.view_corner_state_layout, this);
		stateText = rootView.findViewById(R.id.view_corner_state_tv);
	}

	/**
	 * Types 1 and 3 give white 10sp text, and type 2 gives 16sp text in a fixed hex colour and the
	 * number font. Any other type changes nothing, not even the text. The typeface is not reset
	 * here, so after one type 2 call, later type 1 or 3 labels keep the number font.
	 */
	public void setState(String state, int type) {
		if (PatchProxy.proxy(new Object[]{state, new Integer(type)}, this, changeQuickRedirect, false, 1609,
				new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		switch (type) {
			case 1: {
				stateText.setTextColor(Color.WHITE);
				stateText.setText(state);
				stateText.setTextSize(10.0f);
				break;
			}
			case 2: {
				stateText.setTextColor(NumberParser.parseColor("#FF672C"));
				stateText.setText(state);
				stateText.setTextSize(16.0f);
				this.applyNumberFont();
				break;
			}
			case 3: {
				stateText.setTextColor(Color.WHITE);
				stateText.setText(state);
				stateText.setTextSize(10.0f);
			}
		}
	}

	private void applyNumberFont() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1610,
				new Class[0], Void.TYPE).isSupported) {
			return;
		}
		stateText.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "fonts/LiveNumber_BebasNeue.otf"));
	}

	public static ChangeQuickRedirect changeQuickRedirect;
}
