/*
 * Reports from a layout loader: failure with a code, fresh or cached content, and completion.
 */
package gmcc.vod.sdk;

import gmcc.home.phm.manager.PHMDataManager;

/**
 * What a page-layout loader reports to its page.
 */
public interface PhmCallback {
    void onLoadFailed(int code, String msg);

    void setContent(PHMDataManager dataManager);

    void setCacheContent(PHMDataManager dataManager);

    void onLoadComplete();
}
