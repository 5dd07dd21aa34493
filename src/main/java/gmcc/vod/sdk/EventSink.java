/*
 * Host-supplied hook that opens a scheme link passed up from an H5 page.
 */
package gmcc.vod.sdk;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 唤起 H5 传来的 scheme
 */
public interface EventSink {
    void launch(AppCompatActivity activity, String scheme);
}
