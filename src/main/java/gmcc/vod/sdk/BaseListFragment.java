/*
 * Gives list pages a shared layout: pull-to-refresh, a RecyclerView and a tappable error line. The
 * views are looked up in onViewCreated before init and initPresenter run, so subclasses can use
 * refreshLayout and recyclerView there. A tap on the error line hides it and asks the reload
 * listener to fetch again. setLoading, setLoadingMore and showError keep the spinner, the paging
 * flag and the error line consistent.
 */
package gmcc.vod.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 列表页基类：下拉刷新 + RecyclerView + 加载失败重试；视图就绪后依次调用 init() 和 initPresenter()
 */
public abstract class BaseListFragment extends Fragment {
    protected Context context;
    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    private TextView errorView;
    private OnReloadListener reloadListener;
    // 是否正在加载下一页
    private boolean loadingMore;

    public interface OnReloadListener {
        void againRequest();
    }

    public abstract void init();

    public abstract void initPresenter();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.base_list_refresh);
        recyclerView = view.findViewById(R.id.base_list_recycler);
        errorView = view.findViewById(R.id.base_list_error);
        errorView.setOnClickListener(v -> {
            // Hidden before the callback, so a reload that fails again can show the error anew.
            errorView.setVisibility(View.GONE);
            if (reloadListener != null) {
                reloadListener.againRequest();
            }
        });
        // Subclasses get their views before their presenters are made, so a presenter may report
        // loading or errors at once.
        init();
        initPresenter();
    }

    public void setOnReLoadDataListener(OnReloadListener listener) {
        reloadListener = listener;
    }

    /**
     * Requires onViewCreated to have run, because the views are null before then.
     */
    public void setLoading(boolean loading) {
        refreshLayout.setRefreshing(loading);
        // Starting a load hides any old error; ending a load leaves the error line as it is.
        if (loading) {
            errorView.setVisibility(View.GONE);
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /**
     * 加载失败：显示提示，点击后交给 OnReloadListener 重新加载
     */
    public void showError(String msg) {
        // Stops both the refresh spinner and paging before showing msg, so no load indicator stays
        // on beside the error.
        setLoading(false);
        setLoadingMore(false);
        errorView.setText(msg);
        errorView.setVisibility(View.VISIBLE);
    }
}
