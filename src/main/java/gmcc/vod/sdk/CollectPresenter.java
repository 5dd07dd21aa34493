/*
 * Drives the favourites screen through CollectView. load sends a page request off the main thread
 * and delivers the rows back on it. pageNum advances only after a page succeeds. Page 1 replaces
 * the list and later pages append. deleteItems sends the content ids of the given rows and ends
 * edit mode on success. notifyDeleted resets the host's selected count.
 */
package gmcc.vod.sdk;

import gmcc.g5.retrofit.entity.personal.CollectEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏记录：分页加载、删除选中或全部
 */
public class CollectPresenter {
    /**
     * Sent as pagesize on every page request.
     */
    private static final int PAGE_SIZE = 20;

    private final CollectView view;
    // 已加载到的页码
    private int pageNum;

    public CollectPresenter(CollectView view) {
        this.view = view;
    }

    public void loadData() {
        load(1);
    }

    public void loadMore() {
        view.onLoadMoreRequested();
        // Asks for the page after the last one that loaded. Because pageNum changes only on
        // success, a failed page is asked for again by the next loadMore.
        load(pageNum + 1);
    }

    private void load(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", LoginUtils.getUserId());
        params.put("pagenum", page);
        params.put("pagesize", PAGE_SIZE);
        ApiClient.getInstance().queryCollects(ParamsEncoder.toRequestBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // This is set inside the success callback, so a request that is still in
                    // flight or has failed leaves the page counter unchanged.
                    pageNum = page;
                    // page == 1 tells the view to clear before showing. A null retObj becomes an
                    // empty list, so the view never gets null.
                    view.onListLoaded(page == 1, entity.retObj != null ? entity.retObj : new ArrayList<>());
                }, throwable -> view.showError("加载失败，点击重新加载"));
    }

    /**
     * 只删除列出的记录(全选也只是已加载的那些)；成功后退出编辑状态并重新加载
     */
    public void deleteItems(List<CollectEntity> items, boolean isAll) {
        // Only the content ids go to the server. Rows not passed in, for example rows not yet
        // loaded, are left alone.
        List<String> ids = new ArrayList<>();
        for (CollectEntity item : items) {
            ids.add(item.contentId);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userid", LoginUtils.getUserId());
        params.put("contentids", ids);
        ApiClient.getInstance().deleteCollects(ParamsEncoder.toRequestBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> view.onEditStateChanged(false), throwable -> view.showError("删除失败，点击重新加载"));
    }

    /**
     * 选中的记录已交给删除，宿主的选中数归零
     */
    public void notifyDeleted(boolean isAll, List<CollectEntity> items) {
        LogUtils.log("删除收藏 " + items.size() + " 条, 全部=" + isAll);
        // The count drops to 0 while isEdit stays true, so the host still treats the list as being
        // edited.
        CollectStateHelper.updateState(0, true);
    }
}
