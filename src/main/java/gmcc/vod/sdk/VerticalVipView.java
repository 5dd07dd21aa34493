/*
 * Screen contract driven by the presenter: each load ends in exactly one of these three calls.
 */
package gmcc.vod.sdk;

import java.util.List;

public interface VerticalVipView {
    void showTabs(List<ProductInfo> tabs);

    void showError();

    void showEmpty();
}
