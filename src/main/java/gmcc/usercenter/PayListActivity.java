/*
 * Shows the current user's purchase records in a list of 20-record pages, with pull-to-refresh and
 * load-more. initView wires the views and a PayRecordPresenter, then loadData asks for page 1.
 * Results come back through the ListDataView callbacks: onDataLoaded replaces the list and
 * onMoreDataLoaded appends to it. pageNum is shared state: loadPage resets it to 1 or increments
 * it before each request, and onError steps it back after a later page fails. showState switches
 * among four full-screen states, and the empty and error views retry through loadData when tapped.
 */
package gmcc.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bellarel.basemodel.base.BaseActivity;

import gmcc.g5.retrofit.entity.svod.MyPayRecordEntity;
import gmcc.vod.sdk.R;
import gmcc.vod.sdk.ListDataView;
import gmcc.vod.sdk.StatusBarUtils;
import gmcc.vod.sdk.DensityUtils;
import gmcc.vod.sdk.ToastUtils2;
import gmcc.vod.sdk.LoginUtils;
import gmcc.vod.sdk.PayRecordAdapter;
import gmcc.vod.sdk.PayRecordPresenter;
import gmcc.g5.ui.LoginEntryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买记录列表页面
 */
public class PayListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,ListDataView<MyPayRecordEntity> {
    RecyclerView recyclerView;
    /**
     * Starts empty. setNewData replaces its rows and addData appends pages, and it also holds the
     * no-more footer.
     */
    PayRecordAdapter adapter;
    /**
     * Created in initView; until then loadPage returns without requesting anything.
     */
    PayRecordPresenter presenter;
    private ContentLoadingProgressBar progressBar;
    private View loadingView;
    private View errorView;
    private View emptyView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 1-based number of the last page requested.
     */
    private int pageNum = 1;

    /**
     * Does not start the activity directly: the intent goes to LoginEntryActivity.startWithLogin
     * together with the operate_fail text.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PayListActivity.class);
        LoginEntryActivity.startWithLogin(context, intent,false, context.getResources().getString(R.string.operate_fail));
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.setColor(this, getStatusBarColor());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_purchase_list;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        errorView = findViewById(R.id.view_error_listdate);
        emptyView = findViewById(R.id.view_null_listdate);
        loadingView = findViewById(R.id.view_loading);
        progressBar = loadingView.findViewById(R.id.home_progress_bar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.home_pro_bar), PorterDuff.Mode.MULTIPLY);
        presenter = new PayRecordPresenter(this);
        // Tapping the error or empty screen retries from page 1, showing the full-screen loading
        // view.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        adapter = new PayRecordAdapter(getApplication(), new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1dp gap below every row except the last. Example: with 5 items, positions
                // 0 to 3 get 1dp and position 4 gets 0.
                if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                    outRect.bottom = 0;
                } else {
                    outRect.bottom = DensityUtils.dp2px(view.getContext(), 1.0f);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Swipe refresh is turned off while a page loads, so a refresh cannot reset
                // pageNum mid-request. onMoreDataLoaded or onError turns it back on.
                swipeRefreshLayout.setEnabled(false);
                loadNextPage();
            }
        }, recyclerView);
        // The first request shows the full-screen loading view, not the swipe spinner.
        loadData();
    }

    @Override
    public void showLoading() {
        // showLoading and hideLoading drive only the swipe spinner, but hideLoading also ends the
        // adapter's load-more spinner, so it serves both refresh and paging.
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
        adapter.loadMoreComplete();
    }

    @Override
    public void showState(String state) {
        // Each recognised state leaves exactly one of the four views visible; any other string
        // changes nothing.
        switch (state) {
            case "hui_loading":
                loadingView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;
            case "hui_success":
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;
            case "hui_empty":
                emptyView.setVisibility(View.VISIBLE);
                TextView emptyTip = emptyView.findViewById(R.id.txt_title);
                emptyTip.setText("您还没有购买记录");
                swipeRefreshLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                break;
            case "hui_error":
                errorView.setVisibility(View.VISIBLE);
                TextView errorTip = errorView.findViewById(R.id.error_tips);
                errorTip.setText("加载失败,点击重新加载");
                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.GONE);
                break;
        }
    }

    public void loadPage(boolean isReset) {
        if (presenter == null) {
            return;
        }
        // Example: after pages 1 and 2, a refresh asks for page 1 again while load-more asks for
        // page 3; the page size is always 20.
        if (isReset) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        presenter.loadPayRecords(LoginUtils.getUserId(), pageNum, 20, isReset);
    }

    public void loadData() {
        showState("hui_loading");
        loadPage(true);
    }

    @Override
    public void onDataLoaded(List<MyPayRecordEntity> data) {
        // Old footers are removed before the data is replaced, so repeated refreshes never stack
        // no-more footers.
        adapter.removeAllFooterView();
        adapter.setNewData(data);
        adapter.setEnableLoadMore(true);
        // A first page shorter than 20 means there is no second page, so load-more ends and the
        // footer is added. Example: 12 records end paging, while exactly 20 leave it open.
        if (data.size() < 20) {
            adapter.loadMoreEnd(true);
            addNoMoreFooter();
        }
        // Scrolls back to the top after the list has been replaced.
        recyclerView.smoothScrollToPosition(0);
        hideLoading();
    }

    @Override
    public void onMoreDataLoaded(List<MyPayRecordEntity> data, boolean hasMore) {
        // A null or empty page ends paging just as a false hasMore does, and it also stops the
        // loading state here.
        if (ObjectUtils.isEmpty(data)) {
            adapter.loadMoreEnd(true);
            hideLoading();
            swipeRefreshLayout.setEnabled(true);
            addNoMoreFooter();
            return;
        }
        // Unlike the first page, the end of paging here comes from hasMore, not from the page
        // length.
        adapter.addData(data);
        if (!hasMore) {
            adapter.loadMoreEnd(true);
            addNoMoreFooter();
        }
        adapter.loadMoreComplete();
        swipeRefreshLayout.setEnabled(true);
    }

    private void addNoMoreFooter() {
        // Inflated with the RecyclerView for its layout params but not attached; the adapter adds
        // it as a footer.
        View footer = getLayoutInflater().inflate(R.layout.item_produc_footer, recyclerView, false);
        TextView text = footer.findViewById(R.id.text);
        text.setText("没有更多了");
        adapter.addFooterView(footer);
    }

    @Override
    public void onWarning(String warnStr) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onCancel() {

    }

    public void loadNextPage() {
        loadPage(false);
    }

    @Override
    public void onError(String error, int code) {
        // Shows the message and stops the spinners. A failed load-more gives its page back and
        // turns swipe refresh on again; the current list stays as it is.
        ToastUtils2.INSTANCE.show(error);
        hideLoading();
        // Example: if load-more for page 3 fails, pageNum drops back to 2, so the next load-more
        // asks for page 3 again. A failed refresh leaves it at 1.
        if (pageNum > 1) {
            pageNum--;
        }
        swipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void onRefresh() {
        // Load-more is off during a refresh, so a paging request cannot run alongside it;
        // onDataLoaded turns it back on.
        adapter.setEnableLoadMore(false);
        loadPage(true);
    }
}
