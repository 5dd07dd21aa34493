/*
 * A single callback that hides the title bar's share button.
 */
package gmcc.vod.sdk;

/**
 * 隐藏标题栏分享按钮
 */
public interface Interceptor {
    void hide();
}
