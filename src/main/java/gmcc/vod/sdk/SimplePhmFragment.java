/*
 * Shows a recommendation page as a non-scrolling list built from page data that a presenter loads
 * for one desktop id. The id is read from a cached module list when the view is created. The
 * presenter is created in initData and answers through setContent, setCacheContent or
 * onLoadFailed, and all three end in renderData, which either fills the adapter or shows the error
 * view. When the user is not logged in at initData, loading waits for a platform login event or a
 * ten-second timer, whichever comes first; timerDisposable is the state the two paths share.
 */
package gmcc.vod.sdk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CacheUtils;
import com.bellarel.basemodel.widget.ErrorView;
import com.evledex.loginmodel.service.AutoLoginService;

import gmcc.g5.retrofit.entity.HomeDesktopIdEntity;
import gmcc.g5.retrofit.entity.PHMEntity;
import gmcc.home.phm.adapter.CommonMultiAdapter;
import gmcc.home.phm.manager.PHMDataManager;
import gmcc.home.phm.presenter.PhmPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SimplePhmFragment extends BaseFragment implements PhmCallback {
    private static final String TAG = "首页推荐";

    private RecyclerView recyclerView;
    private ErrorView errorView;

    private CommonMultiAdapter adapter;
    private PhmPresenter presenter;
    private PHMDataManager dataManager;
    /**
     * Non-null only while the login wait started by scheduleRetry is pending; the login event
     * handler checks it to decide whether to load.
     */
    private Disposable timerDisposable;

    private String desktopId;
    private int errorCode;

    public static SimplePhmFragment newInstance() {
        Bundle args = new Bundle();
        args.putString("fragment_name_flag", TAG);
        SimplePhmFragment fragment = new SimplePhmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_simple_phm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        desktopId = getDesktopId();
        initRecyclerView();
        initErrorView();
        initScrollListener();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Disposing the pending timer keeps its callback from loading data after the view is gone.
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    @Override
    public void initData() {
        presenter = new PhmPresenter(this);
        getLifecycle().addObserver(presenter);
        if (LoginUtils.isLoggedIn()) {
            loadData(desktopId, false);
        } else {
            //未登录时等待平台登录事件，最多等待10秒后再加载数据
            scheduleRetry();
        }
    }

    private void scheduleRetry() {
        // The timer fires once on the main thread. Clearing the field afterwards marks the wait as
        // over, so a later login event does not start a second load.
        timerDisposable = Observable.timer(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    loadData(desktopId, false);
                    timerDisposable = null;
                });
    }

    private void initRecyclerView() {
        recyclerView = getView().findViewById(R.id.g5_simple_phm_list);
        // Both scroll directions are turned off, so the list never scrolls on its own; movement is
        // observed through the view-tree listener in initScrollListener.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // The adapter observes the fragment lifecycle and starts with no data; rows arrive only
        // through setGroups in renderData.
        adapter = new CommonMultiAdapter(this, null);
        getLifecycle().addObserver(adapter);
        adapter.closeLoadAnimation();
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
        adapter.setAppName("粤宝贝");
        adapter.setDesktopId(desktopId);
        adapter.setBottomRecommend(new BottomRecommendEntry(null, "底部推荐", "0", null));
    }

    private void initScrollListener() {
        getView().getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            // The counter lives in the listener instance and persists across callbacks. Callbacks
            // 1 to 4 only count, the fifth resets it to 0 and notifies, and the tenth notifies
            // again.
            int scrollCount = 0;
            @Override
            public void onScrollChanged() {
                //每5次滚动回调通知一次列表
                scrollCount++;
                if(scrollCount == 5){
                    scrollCount = 0;
                    adapter.notifyOperation(1,1);
                }
            }
        });
    }

    private void initErrorView() {
        errorView = getView().findViewById(R.id.g5_simple_phm_err);
        // Retry reloads the same desktop id that onViewCreated resolved.
        errorView.setRetryListener(v -> {
            loadData(desktopId, false);
        });
        errorView.reset();
    }

    @Override
    public void onLoadFailed(int code, String msg) {
        presenter.reportError(new String[]{"SimplePhmFragment加载失败>>>桌面ID=" + desktopId});
        LogUtils.log("xyz 获取PHM数据：" + desktopId + "--" + msg);
        errorCode = code;
        if (ErrorCodeUtils.isLoginInvalid(errorCode)) {
            AutoLoginService.startGuestLogin(context);
            LogoutHelper.logout();
        } else {
            AutoLoginService.sendHeartbeat(context);
        }
        // Whatever the code, the presenter's cached page is rendered afterwards; if that cache is
        // null or empty, renderData shows the error view and a toast.
        renderData(presenter.getCacheData());
    }

    public void loadData(String desktopID, boolean isSync) {
        presenter.requestPhmData(desktopID);
        // The loading state appears only while the adapter holds no rows, so a reload over
        // existing content leaves that content visible.
        if(adapter != null && adapter.getItemCount() == 0) {
            showLoading();
        }
    }

    @Override
    public void setContent(PHMDataManager dataManager) {
        renderData(dataManager);
    }

    public void showError() {
        errorView.showError();
    }

    @Override
    public void setCacheContent(PHMDataManager dataManager) {
        LogUtils.log("SimplePhmFragment setCacheContent  " + desktopId);
        renderData(dataManager);
    }

    @Override
    public void onLoadComplete() {

    }

    private String getDesktopId() {
        HomeDesktopIdEntity desktopIdEntity = CacheUtils.getInstance().getParcelable("HOME_DESKTOP_ID_INFO_CACHE", HomeDesktopIdEntity.CREATOR);
        // Falls back to the fixed id when the cache entry, its result object or its module list is
        // missing or empty.
        if (desktopIdEntity != null
                && desktopIdEntity.getRetObj() != null
                && desktopIdEntity.getRetObj().getAppmodules() != null
                && desktopIdEntity.getRetObj().getAppmodules().size() != 0) {
            List<HomeDesktopIdEntity.RetObjBean.AppmodulesBean> appmodulesBeans = desktopIdEntity.getRetObj().getAppmodules();
            String desktopId = null;
            // Only the first module of type 14 counts. For modules of types 3, 14, 14, the id
            // comes from the second entry, and if that id is empty the fixed id is returned even
            // when the third entry has one.
            for (HomeDesktopIdEntity.RetObjBean.AppmodulesBean appmodulesBean : appmodulesBeans) {
                if (appmodulesBean.getAppmoduletype() == 14) {
                    desktopId = appmodulesBean.getDesktopid();
                    break;
                }
            }
            if (!TextUtils.isEmpty(desktopId)) {
                return desktopId;
            } else {
                return "12232";
            }
        } else {
            return "12232";
        }
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {

    }

    private void showLoading() {
        errorView.showLoading();
    }

    public void resetListHeight() {
        // Sets the list's parent to wrap its content height, so it sizes to the rendered rows.
        errorView.dismiss(500);
        ViewGroup listParent = (ViewGroup) recyclerView.getParent();
        ViewGroup.LayoutParams lp = listParent.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        listParent.setLayoutParams(lp);
    }

    private void renderData(PHMDataManager dataManager) {
        // The manager is stored even when null or empty, so this field always holds the last
        // render attempt.
        this.dataManager = dataManager;
        if (dataManager != null && !dataManager.isEmpty()) {
            resetListHeight();
            List<PHMEntity.GroupsBean> groups = dataManager.getGroups();
            for (int i = 0; i < groups.size(); i++) {
                PHMEntity.GroupsBean group = groups.get(i);
                // Each group's controlInfo and controlID must be non-null here; index 0 is skipped
                // because it has no preceding group.
                if(i > 0 && (group.controlInfo.controlID.equals("Style41")
                        || group.controlInfo.controlID.equals("Style47"))){
                    PHMEntity.GroupsBean leftGroup = groups.get(i - 1);
                    ArrayList<PHMEntity.NavsBean.PageListBean.ElementsBean> monthlyPromoitions = dataManager.getElements(group.id);
                    // A Style41 or Style47 group whose left neighbour is anything other than
                    // Style25 is left unchanged.
                    if(!leftGroup.controlInfo.controlID.equals("Style25")){
                        continue;
                    }
                    //前一个控件为Style25时，把当前控件的数据复制给它
                    ArrayList<PHMEntity.NavsBean.PageListBean.ElementsBean> newSingleScrollMessages = new ArrayList<>();
                    if(monthlyPromoitions != null){
                        newSingleScrollMessages.addAll(monthlyPromoitions);
                    }
                    dataManager.putElements(leftGroup.id, newSingleScrollMessages);
                }
            }
            PHMDataManager.prepareGroups(groups);
            adapter.setGroups(groups, dataManager);
        } else {
            // A null or empty manager shows the error view, whose retry listener was set in
            // initErrorView, plus a short toast.
            showError();
            showToast("加载失败，请重试", Toast.LENGTH_SHORT);
            LogUtils.log("xyz PHM 页面数据为空:" + desktopId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHuaweiPlatformLoginEvent(HuaweiLoginEvent loginEvent){
        // The login event is ignored unless the retry timer is pending, which is always the case
        // when the user was not logged in at initData.
        if(timerDisposable != null){
            timerDisposable.dispose();
            timerDisposable = null;
            // Disposing the timer first cancels its own load, so the page loads only once after
            // the login.
            loadData(desktopId, false);
        }
    }
}
