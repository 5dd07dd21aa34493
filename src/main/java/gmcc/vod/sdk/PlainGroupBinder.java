/*
 * Binds a group with only the inherited BaseItemHolder behavior; the override just forwards its
 * arguments to super.bind unchanged.
 */
package gmcc.vod.sdk;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseViewHolder;

import gmcc.g5.retrofit.entity.PHMEntity;
import gmcc.home.phm.manager.PHMDataManager;

public class PlainGroupBinder extends BaseItemHolder {

    @Override
    public void bind(Fragment fragment, BaseViewHolder holder, PHMEntity.GroupsBean groupData, PHMDataManager dataManager) {
        super.bind(fragment, holder, groupData, dataManager);
    }
}
