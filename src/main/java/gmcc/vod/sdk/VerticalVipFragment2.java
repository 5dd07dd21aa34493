/*
 * Adds vertical VIP controls in front of the page groups that the parent fragment loads and
 * renders. loadData first queries VIP data for the page's product, then hands over to the parent's
 * load whether the query succeeds or fails. renderData then inserts a user card, a title and one
 * control for each VIP type that has items, before passing the manager on. The product info comes
 * from newInstance or, after the fragment is recreated, from the JSON saved in the arguments. Two
 * EventBus handlers update the per-user vipInfo held in the cached VIP data.
 */
package gmcc.vod.sdk;

import android.os.Bundle;

import com.google.gson.Gson;

import gmcc.g5.retrofit.entity.PHMEntity;
import gmcc.g5.retrofit.entity.PHMEntity.GroupsBean;
import gmcc.g5.retrofit.entity.PHMEntity.NavsBean;
import gmcc.home.phm.manager.PHMDataManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerticalVipFragment2 extends PhmFragment {

    public static VerticalVipFragment2 newInstance(ProductInfo productInfo, int pagerIndex, String menuFlag) {
        VerticalVipFragment2 myFragment = new VerticalVipFragment2();

        Bundle bundle = new Bundle();
        bundle.putString("fragment_name_flag", productInfo.name);
        bundle.putString("fragment_id_flag", productInfo.id);
        bundle.putInt("fragment_index_flag", pagerIndex);
        bundle.putString("fragment_menu_flag", menuFlag);
        // The whole product is saved as JSON, so onCreate can rebuild productInfo when the
        // fragment is recreated from its arguments.
        bundle.putString("fragment_product_flag", new Gson().toJson(productInfo));
        myFragment.setArguments(bundle);
        myFragment.setProductInfo(productInfo);
        return myFragment;
    }

    /**
     * Holds the last non-empty VIP response; a later empty or failed query keeps the previous
     * list.
     */
    private List<VerticalVipData> verticalVipGroups;
    private ProductInfo productInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page that the system recreates has only its arguments.
        if (productInfo == null && getArguments() != null) {
            productInfo = new Gson().fromJson(getArguments().getString("fragment_product_flag"), ProductInfo.class);
        }
    }

    @Override
    public void loadData(String desktopID, boolean isSync) {
        loadVerticalVipData(desktopID, isSync);
    }

    @Override
    public void renderData(PHMDataManager dataManager) {
        if(dataManager == null){
            // With no page data, an empty manager is used so that the VIP controls are still
            // added.
            dataManager = createEmptyManager();
        }
        addVipControls(dataManager);
        super.renderData(dataManager);

    }

    private PHMDataManager createEmptyManager() {
        PHMEntity phmEntity = new PHMEntity();
        phmEntity.extraData = new PHMEntity.ExtraDataBean();
        phmEntity.groups = new ArrayList<>();
        phmEntity.navs = new ArrayList<>();
        PHMDataManager dataManager = new PHMDataManager(phmEntity, "");
        dataManager.putElements("-1",new ArrayList<PHMEntity.NavsBean.PageListBean.ElementsBean>());
        return dataManager;
    }

    /**
     * 向GroupList中添加控件
     */
    private void addVipControls(PHMDataManager dataManager) {
        // Groups are inserted from index 0 upwards, ahead of the existing groups. With productInfo
        // set and items only for types 4 and 1, the list starts with style_vertical_vip_user_card,
        // style_vertical_vip_title, style_vertical_vip_profit_one and
        // style_vertical_vip_profit_four, followed by the page's own groups.
        int groupIndex = 0;
        if(productInfo != null){
            addGroup(dataManager, groupIndex, "style_vertical_vip_user_card", 2000, productInfo.productId);
            groupIndex ++;
        }

        // The three arrays run in parallel: entry i of types, itemTypes and controlIds describes
        // one control, so they must keep the same length and order. The order of types sets the
        // display order.
        int[] types = new int[]{5,4,3,2,6,7,1};
        int[] itemTypes = new int[]{
                2006,
                2002,
                2003,
                2004,
                2007,
                2008,
                2005,
        };
        String[] controlIds = new String[]{
                "style_vertical_vip_profit_five",
                "style_vertical_vip_profit_one",
                "style_vertical_vip_profit_two",
                "style_vertical_vip_profit_three",
                "style_vertical_vip_profit_six",
                "style_vertical_vip_profit_seven",
                "style_vertical_vip_profit_four",
        };
        boolean isFirst = true;
        for (int i = 0; i < types.length; i++){
            VerticalVipData data = findGroup(verticalVipGroups, types[i]);
            if(data == null || data.items == null || data.items.size() == 0){
                continue;
            }
            // The title is added once, just before the first type that has items; if no type has
            // items, neither the title nor any profit control appears.
            if(isFirst){
                addGroup(dataManager, groupIndex, "style_vertical_vip_title", 2001, null);
                groupIndex ++;
                isFirst = false;
            }
            addGroup(dataManager, groupIndex, controlIds[i], itemTypes[i], data);
            groupIndex ++;
        }
    }


    private void addGroup(PHMDataManager dataManager, int index, String controlID, int itemType, Object data){
        if (dataManager == null) {
            return;
        }
        List<GroupsBean> groupsBeans = dataManager.getEntity().groups;
        // A new group is inserted only when the manager has none of this control yet; each one
        // added here puts its elements under the control id.
        if(dataManager.getElements(controlID) == null){
            GroupsBean groupsBean = new GroupsBean();
            GroupsBean.ControlInfoBean infoBean = new GroupsBean.ControlInfoBean();
            infoBean.controlID = controlID;
            infoBean.pageId = dataManager.getPageId();
            groupsBean.controlInfo = infoBean;
            groupsBean.id = controlID;
            groupsBean.verticalVipData = data;

            // Each inserted control gets a one-element list holding a blank element; its content
            // travels in verticalVipData instead.
            ArrayList<NavsBean.PageListBean.ElementsBean> elementsBeans = new ArrayList<>();
            NavsBean.PageListBean.ElementsBean elementsBean = new NavsBean.PageListBean.ElementsBean();
            elementsBeans.add(elementsBean);
            dataManager.putElements(groupsBean.id, elementsBeans);
            // The index must lie between 0 and the current group count; inserting shifts the later
            // groups down by one.
            groupsBeans.add(index, groupsBean);
        }
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public void loadVerticalVipData(String desktopID, boolean isSync){
        Map<String, String> paramsMap = new HashMap<>();
        // productInfo must be set before a load, because its classify code and product id go into
        // the request.
        paramsMap.put("productclassifycode",productInfo.classifyCode);
        paramsMap.put("productid",productInfo.productId);
        ApiClient.getApi().queryVerticalVipData(ParamsEncoder.encode(paramsMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(g5BaseEntity -> {
                    if(g5BaseEntity.retObj != null && g5BaseEntity.retObj.size() > 0){
                        verticalVipGroups = g5BaseEntity.retObj;
                    }
                    // The parent load runs in both branches, so a failed VIP query still loads the
                    // page, only without fresh VIP data.
                    super.loadData(desktopID, isSync);
                }, throwable -> {
                    super.loadData(desktopID, isSync);
                });
    }



    /**
     * Returns the first entry whose type matches, or null when the list is null or has no match.
     */
    private VerticalVipData findGroup(List<VerticalVipData> verticalVipGroups, int type){
        if(verticalVipGroups == null){
            return null;
        }
        for(VerticalVipData group : verticalVipGroups){
            if(group.type == type){
                return group;
            }
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogoutEvent(UserLogoutEvent logoutEvent){
        if(verticalVipGroups == null){
            return;
        }
        for(VerticalVipData data : verticalVipGroups){
            // Clearing vipInfo on every cached entry removes the logged-out user's membership data
            // from later renders.
            data.vipInfo = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryOpenVerticalVipIDEvent(QueryOpenVerticalVipIDEvent queryOpenVerticalVipIDEvent){
        if(verticalVipGroups == null){
            return;
        }
        for(VerticalVipData data : verticalVipGroups){
            // The test does not depend on data, so the result is stored on every entry when the
            // event's product id equals this page's, and on none otherwise.
            if(productInfo != null && productInfo.productId.equals(queryOpenVerticalVipIDEvent.result.productId)){
                data.vipInfo = queryOpenVerticalVipIDEvent.result;
            }
        }
    }
}
