/*
 * Callbacks a paging presenter drives: state changes, the first page, further pages with whether
 * more exist, warnings, completion, cancellation and errors with a code.
 */
package gmcc.vod.sdk;

import java.util.List;

/**
 * 分页列表页面的回调；showState 的取值为 "hui_loading"、"hui_success"、"hui_empty"、"hui_error"
 */
public interface ListDataView<T> {
    void showLoading();

    void hideLoading();

    void showState(String state);

    void onDataLoaded(List<T> data);

    void onMoreDataLoaded(List<T> data, boolean hasMore);

    void onWarning(String warnStr);

    void onComplete();

    void onCancel();

    void onError(String error, int code);
}
