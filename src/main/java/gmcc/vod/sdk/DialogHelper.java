/*
 * Builds the SDK's confirm dialog in code: an optional title, a message, and cancel and ok buttons
 * of equal width. It is shown through CustomDialog. Ok dismisses the dialog and then runs
 * okCallback. Cancel, like the back key, goes through the cancel listener and runs cancelCallback.
 * Either callback may be null.
 */
package gmcc.vod.sdk;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v3.CustomDialog;

/**
 * SDK 内的确认弹窗
 */
public class DialogHelper {
    /**
     * The class holds no state, so one shared instance serves every caller.
     */
    private static final DialogHelper INSTANCE = new DialogHelper();

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 确认按钮回调
     */
    public interface DialogCallback {
        void clickOkButtonListener();
    }

    /**
     * Only narrows the activity type and forwards every argument unchanged.
     */
    public CustomDialog showDialog(AppCompatActivity activity, String title, String message, String cancelText,
                                   String okText, DialogCallback okCallback, Runnable cancelCallback) {
        return showConfirmDialog(activity, title, message, cancelText, okText, okCallback, cancelCallback);
    }

    /**
     * 弹出带取消、确认两个按钮的弹窗；按返回键关闭等同于取消
     */
    public CustomDialog showConfirmDialog(Activity activity, String title, String message, String cancelText,
                                          String okText, DialogCallback okCallback, Runnable cancelCallback) {
        // Sets 16 dp of padding in pixels, truncated rather than rounded, so it matches
        // DensityUtils only when the product is already whole.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is halved because the button row ends the layout.
        layout.setPadding(padding, padding, padding, padding / 2);
        // A null or empty title leaves out the title view, so the message becomes the first line.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextSize(17);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            layout.addView(titleView);
        }
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setPadding(0, padding / 2, 0, padding / 2);
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(activity);
        Button cancelButton = new Button(activity);
        cancelButton.setText(cancelText);
        Button okButton = new Button(activity);
        okButton.setText(okText);
        // Width 0 with weight 1 on both buttons splits the row in half, whatever the text lengths.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);

        // The dialog is shown before its listeners are wired. The listeners act only on taps, so
        // this order works.
        CustomDialog dialog = CustomDialog.show(activity, layout);
        dialog.setOnCancelListener(d -> {
            if (cancelCallback != null) {
                cancelCallback.run();
            }
        });
        // The cancel button cancels rather than dismisses, so it uses the same listener as the
        // back key and cancelCallback runs once.
        cancelButton.setOnClickListener(v -> dialog.cancel());
        okButton.setOnClickListener(v -> {
            // Dismiss comes first, so okCallback may open another dialog without this one still on
            // screen.
            dialog.dismiss();
            if (okCallback != null) {
                okCallback.clickOkButtonListener();
            }
        });
        return dialog;
    }
}
