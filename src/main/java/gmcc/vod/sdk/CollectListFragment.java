/*
 * Shows a pageable list of CollectEntity records with pull-to-refresh, load-more, and an edit mode
 * for selecting and deleting records. init wires the refresh and reload listeners and builds the
 * adapter, and initPresenter creates the presenter and starts the first load. The presenter
 * reports each result through onListLoaded, whose isClean flag decides whether the list is
 * replaced or extended. Selection state lives on each entity in the adapter's data. setEditMode,
 * setAllSelected, getSelectedCount and deleteSelected all read or reset that state.
 */
package gmcc.vod.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import gmcc.g5.retrofit.entity.personal.CollectEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 此类描述的是：收藏记录界面
 */
public class CollectListFragment extends BaseListFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        BaseListFragment.OnReloadListener,
        CollectView {
    private String title = "收藏";
    private CollectPresenter presenter;
    private CollectAdapter adapter;
    /**
     * True while the list is in select-and-delete mode; appendData checks it so that newly loaded
     * pages arrive with nothing selected.
     */
    private boolean editMode = false;
    /**
     * Rebuilt on every deleteSelected call and read by the confirm callback, so it holds the
     * selection as it stood when the dialog opened.
     */
    private List<CollectEntity> selectedItems;

    @Override
    public void init() {
        setListeners();
        setupRecyclerView();
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        SwipeRefreshHelper.setStyle(context, refreshLayout);
        setOnReLoadDataListener(this);
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Spacing is passed to GroupItemDecoration as a key-to-pixel map: 18dp below and to the
        // left of each item, and nothing above or to the right.
        HashMap<String, Integer> decoration = new HashMap<>();
        decoration.put("top_decoration", 0);
        decoration.put("bottom_decoration", DensityUtils.dp2px(context, 18.0F));
        decoration.put("left_decoration", DensityUtils.dp2px(context, 18.0F));
        decoration.put("right_decoration", DensityUtils.dp2px(context,
                0.0F));
        recyclerView.addItemDecoration(new GroupItemDecoration(decoration));
        recyclerView.setLayoutManager(linearLayoutManager);
        ArrayList<CollectEntity> collectEntities = new ArrayList<>();
        adapter =
                new CollectAdapter(collectEntities, title);
        adapter.closeLoadAnimation();
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 显示空View
     */
    private void showEmptyView() {
        View emptyView = View.inflate(context, R.layout.view_empty_data, null);
        adapter.setEmptyView(emptyView);
        // Footers are dropped so that the end-of-list footer does not show under the empty view.
        removeFooter();
    }

    /**
     * 显示编辑模式
     *
     * @param isEdit isEdit
     */
    public void setEditMode(boolean isEdit) {
        if (adapter == null) {
            return;
        }
        editMode = isEdit;
        // Selection is cleared on every switch, so entering or leaving edit mode starts with no
        // item selected. Pull-to-refresh is off while editing, so a reload cannot replace the list
        // under a selection in progress.
        setAllSelected(false);
        adapter.setEditMode(isEdit);
        adapter.notifyDataSetChanged();
        if (isEdit) {
            refreshLayout.setEnabled(false);
        } else {
            refreshLayout.setEnabled(true);
        }
    }

    /**
     * 全选或取消全选
     *
     * @param isSelected isSelected
     */
    public void setAllSelected(boolean isSelected) {
        if (adapter == null) {
            return;
        }
        if (adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                adapter.getData().get(i).setSelected(isSelected);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public int getItemCount() {
        return adapter != null ? adapter.getData().size() : 0;
    }

    public void deleteSelected() {
        selectedItems = new ArrayList<>();
        if (adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).isSelected) {
                    selectedItems.add(adapter.getData().get(i));
                }
            }
        }
        // With nothing selected, only a toast is shown and the presenter is not called.
        if (selectedItems != null && selectedItems.size() > 0) {
            // 弹窗是否删除
            DialogHelper.getInstance().showDialog(((AppCompatActivity) context),
                    "",
                    "是否确定删除选中收藏记录?",
                    "取消",
                    "确定",
                    new DialogHelper.DialogCallback() {
                        @Override
                        public void clickOkButtonListener() {

                            // Comparing counts tells the presenter whether the whole list is
                            // going: 5 loaded with 5 selected gives true, and 5 loaded with 3
                            // selected gives false.
                            boolean isAllSelected = adapter.getData().size() == selectedItems.size();
                            presenter.deleteItems(selectedItems, isAllSelected);
                            presenter.notifyDeleted(isAllSelected, selectedItems);
                        }
                    }, () -> {

                    });
        } else {
            ToastUtils2.INSTANCE.showShort("至少选中一个");
        }
    }

    public int getSelectedCount() {
        int selected = 0;
        for (int i = 0; i < getItemCount(); i++) {
            if (adapter.getData().get(i).isSelected) {
                selected++;
            }
        }
        // A count of 0 is reported as -1. So 3 selected of 10 gives 3, and none gives -1. With no
        // adapter, getItemCount is 0 and the result is also -1.
        if (selected == 0) {
            selected = -1;
        }
        return selected;
    }

    @Override
    public void initPresenter() {
        presenter = new CollectPresenter(this);
        loadData();
    }

    private void loadData() {
        setLoading(true);
        presenter.loadData();
    }

    private void loadMore() {
        presenter.loadMore();
    }

    @Override
    public void onRefresh() {
        // 下拉刷新
        loadData();
    }

    @Override
    public void againRequest() {
        // 重新加载
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        setLoadingMore(true);
        setLoading(false);
    }

    @Override
    public void onListLoaded(boolean isClean, List<CollectEntity> collectList) {
        setLoading(false);
        // Four cases: an empty clean result clears the data and shows the empty view; an empty
        // page on existing data marks the list ended; a non-empty clean result replaces the data
        // and drops footers; and any other page is appended.
        if (collectList.size() == 0 && isClean) {
            adapter.setNewData(null);
            showEmptyView();
        } else if (collectList.size() == 0) {
            showLoadEnd();
        } else {
            if (isClean) {
                adapter.setNewData(collectList);
                showContent();
            } else {
                appendData(collectList);
            }
        }
    }

    @Override
    public void onEditStateChanged(boolean isEdit) {
        // Resets the shared selection count to 0 with the new edit state before reloading.
        CollectStateHelper.updateState(0, isEdit);
        loadData();
    }

    public void appendData(List<CollectEntity> collectList) {
        if (editMode) { // 处于编辑模式
            // After this reset, getSelectedCount returns -1, which is the value passed on with
            // edit off.
            setAllSelected(false);
            CollectStateHelper.updateState(getSelectedCount(), false);
        }
        adapter.addData(collectList);
        adapter.loadMoreComplete();
    }

    public void showContent() {
        removeFooter();
    }

    public void showLoadEnd() {
        adapter.loadMoreEnd(true);
        addEndFooter();
    }

    private void addEndFooter() {
        // The early return means that repeated empty pages add only one end footer.
        if (adapter.getFooterLayoutCount() > 0) {
            return;
        }
        View endFooter = LayoutInflater.from(context).inflate(R.layout.item_fiveg_footer,
                (ViewGroup) recyclerView.getParent(), false);
        adapter.addFooterView(endFooter);
    }

    private void removeFooter() {
        adapter.removeAllFooterView();
    }
}
