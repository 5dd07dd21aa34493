// Stand-in for XUI (com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog): the builder's dialog, over an AlertDialog.
package com.xuexiang.xui.widget.dialog.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Unlike XUI's MaterialDialog, which draws its own layout on a plain Dialog, this stub wraps the
 * platform AlertDialog, so the button row is the platform's own and onStart has to rearrange it to
 * apply the button gravity.
 */
public class MaterialDialog extends AlertDialog {

    private final GravityEnum mButtonsGravity;

    private MaterialDialog(Builder builder) {
        super(builder.context);
        mButtonsGravity = builder.buttonsGravity;
        setMessage(builder.content);
        if (builder.positiveText != null) {
            setButton(DialogInterface.BUTTON_POSITIVE, builder.positiveText, (d, w) -> {
                if (builder.onPositive != null) {
                    builder.onPositive.onClick(this, DialogAction.POSITIVE);
                }
            });
        }
        if (builder.negativeText != null) {
            setButton(DialogInterface.BUTTON_NEGATIVE, builder.negativeText, (d, w) -> {
                if (builder.onNegative != null) {
                    builder.onNegative.onClick(this, DialogAction.NEGATIVE);
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Button button = getButton(DialogInterface.BUTTON_POSITIVE);
        if (mButtonsGravity == null || button == null || !(button.getParent() instanceof LinearLayout)) {
            return;
        }
        // The bar's spacer pushes the buttons to the end: drop it and let the bar's gravity place them.
        LinearLayout bar = (LinearLayout) button.getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (!(bar.getChildAt(i) instanceof Button)) {
                bar.getChildAt(i).setVisibility(View.GONE);
            }
        }
        bar.setGravity(mButtonsGravity.gravity);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        private final Context context;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private GravityEnum buttonsGravity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder negativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder buttonsGravity(GravityEnum gravity) {
            this.buttonsGravity = gravity;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
