/*
 * Callbacks through which CollectPresenter and the list pages report loads, mode changes and
 * errors.
 */
package gmcc.vod.sdk;

import gmcc.g5.retrofit.entity.personal.CollectEntity;

import java.util.List;

/**
 * 收藏列表页面的回调
 */
public interface CollectView {
    /**
     * isClean is true only for page 1, meaning the rows replace the current list.
     */
    void onListLoaded(boolean isClean, List<CollectEntity> collectList);

    void onEditStateChanged(boolean isEdit);

    void onLoadMoreRequested();

    void showError(String msg);
}
