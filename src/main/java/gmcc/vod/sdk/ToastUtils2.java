/*
 * Shows short toasts from any thread by posting them to the main looper, using the context held in
 * AppContextHolder. All three public methods behave the same way.
 */
package gmcc.vod.sdk;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * SDK 内的 Toast，任意线程可调用
 */
public class ToastUtils2 {
    public static final ToastUtils2 INSTANCE = new ToastUtils2();

    public static ToastUtils2 getInstance() {
        return INSTANCE;
    }

    public void show(String text) {
        showToast(text);
    }

    public void showShort(String text) {
        showToast(text);
    }

    /**
     * 失败提示
     */
    public void showFailure(String text) {
        showToast(text);
    }

    private void showToast(String text) {
        // Without a context the toast cannot be built, and a null or empty text shows nothing.
        if (AppContextHolder.context == null || text == null || text.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(AppContextHolder.context, text, Toast.LENGTH_SHORT).show());
    }
}
