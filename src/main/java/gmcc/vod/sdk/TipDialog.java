/*
 * Builds a one-button alert through chained setters, and show then creates and displays it. Show
 * cannot be dismissed by back or by touching outside, so the button is the only way to close it.
 * Pressing the button closes the dialog first and then calls the caller's listener.
 */
package gmcc.vod.sdk;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * A message with one button that closes it.
 */
public class TipDialog {
    private final AlertDialog.Builder builder;
    private String buttonText;
    private View.OnClickListener listener;

    public TipDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public TipDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public TipDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public TipDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public TipDialog setOnButtonClickListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // Each call to show creates a new dialog from the same builder, using the button text that
        // is set at that moment.
        AlertDialog dialog = builder.setCancelable(false).setPositiveButton(buttonText, null).create();
        // The button exists only once the dialog is showing, so its own click handling is replaced
        // from the show listener.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        }));
        dialog.show();
    }
}
