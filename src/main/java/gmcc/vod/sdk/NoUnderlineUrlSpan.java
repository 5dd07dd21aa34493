/*
 * A URLSpan that draws its text without an underline; the protected constructor gives the parent a
 * null URL.
 */
package gmcc.vod.sdk;

import android.text.TextPaint;
import android.text.style.URLSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 不带下划线的URLSpan
 *
 */
public class NoUnderlineUrlSpan extends URLSpan {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void updateDrawState(TextPaint ds) {
        // If PatchProxy handles this call, the paint is left unchanged.
        if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 2940, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
            return;
        }
        ds.setUnderlineText(false);
    }

    protected NoUnderlineUrlSpan() {
        super((String) null);
    }
}
