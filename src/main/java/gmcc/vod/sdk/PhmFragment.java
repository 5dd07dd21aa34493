/*
 * Shows one desktop's page layout. onCreate reads the name, id, index and menu flag from the
 * arguments, and onViewCreated builds the list, adapter, error view and bus registration. initData
 * then creates the PhmPresenter and asks it for the desktop. The presenter reports back through
 * PhmCallback, and fresh, cached and fallback data all pass through renderData, which shows either
 * the groups or the error state.
 */
package gmcc.vod.sdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellarel.basemodel.widget.ErrorView;

import gmcc.home.phm.adapter.CommonMultiAdapter;
import gmcc.home.phm.manager.PHMDataManager;
import gmcc.home.phm.presenter.PhmPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * A page-layout page: the desktop named by the "fragment_id_flag" argument, in a scrolling list
 * of group holders. Subclasses receive bus events while the view exists.
 */
public class PhmFragment extends BaseFragment implements PhmCallback {
    protected RecyclerView recyclerView;
    protected ErrorView errorView;
    protected CommonMultiAdapter adapter;
    protected PhmPresenter presenter;

    protected String pageName;
    protected String desktopId;
    protected int pageIndex;
    protected String menuFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            pageName = arguments.getString("fragment_name_flag");
            desktopId = arguments.getString("fragment_id_flag");
            pageIndex = arguments.getInt("fragment_index_flag");
            menuFlag = arguments.getString("fragment_menu_flag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_phm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.phm_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonMultiAdapter(this, null);
        // The adapter, and later the presenter, observe the view's lifecycle rather than the
        // fragment's, so they follow each view as it is created and destroyed.
        getViewLifecycleOwner().getLifecycle().addObserver(adapter);
        adapter.closeLoadAnimation();
        // Load-more is off, because the desktop is loaded by a single request.
        adapter.setEnableLoadMore(false);
        adapter.setAppName(pageName);
        adapter.setDesktopId(desktopId);
        recyclerView.setAdapter(adapter);
        errorView = view.findViewById(R.id.phm_error_view);
        // Retry shows loading again and repeats the same request. It uses presenter, so initData
        // must already have run.
        errorView.setRetryListener(v -> {
            errorView.showLoading();
            loadData(desktopId, false);
        });
        errorView.showLoading();
        // Registered here and unregistered in onDestroyView so the pair follows the view; EventBus
        // throws when the same object registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        presenter = new PhmPresenter(this);
        getViewLifecycleOwner().getLifecycle().addObserver(presenter);
        loadData(desktopId, false);
    }

    public void loadData(String desktopID, boolean isSync) {
        presenter.requestPhmData(desktopID);
    }

    /** Shows the groups, or the error state with its retry when there are none. */
    public void renderData(PHMDataManager dataManager) {
        // Null or empty data ends in the error view, whose retry reloads the desktop.
        if (dataManager == null || dataManager.isEmpty()) {
            errorView.showError();
            return;
        }
        errorView.hide();
        // The groups are prepared before the adapter receives them.
        PHMDataManager.prepareGroups(dataManager.getGroups());
        adapter.setGroups(dataManager.getGroups(), dataManager);
    }

    @Override
    public void onLoadFailed(int code, String msg) {
        LogUtils.log("PhmFragment " + desktopId + " " + code + " " + msg);
        // On failure the presenter's cached copy is shown instead; if there is none, renderData
        // shows the error view.
        renderData(presenter.getCacheData());
    }

    @Override
    public void setContent(PHMDataManager dataManager) {
        renderData(dataManager);
    }

    @Override
    public void setCacheContent(PHMDataManager dataManager) {
        renderData(dataManager);
    }

    @Override
    public void onLoadComplete() {
    }
}
