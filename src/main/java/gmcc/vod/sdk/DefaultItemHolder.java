/*
 * Uses every BaseItemHolder behaviour unchanged and adds nothing.
 */
package gmcc.vod.sdk;

public class DefaultItemHolder extends BaseItemHolder {
}
