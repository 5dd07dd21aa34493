/*
 * Pairs an Android Context with a string value so that both travel as one object.
 */
package gmcc.vod.sdk;

import android.content.Context;

public class ContextParam {
    public Context context;
    public String value;

    public ContextParam(Context context, String value) {
        this.context = context;
        this.value = value;
    }
}
