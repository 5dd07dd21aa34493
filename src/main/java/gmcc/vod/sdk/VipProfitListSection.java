/*
 * Shows the vip items in a horizontal RecyclerView through ProfitListAdapter and sends child-view
 * clicks to handleVipClick. When isVipDataEmpty reports true, nothing is bound.
 */
package gmcc.vod.sdk;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

import gmcc.g5.retrofit.entity.PHMEntity;
import gmcc.home.phm.manager.PHMDataManager;

/**
 * 权益横向列表
 */
public class VipProfitListSection extends VipItemHolder {

    private RecyclerView recyclerView;

    @Override
    public void bind(Fragment fragment, BaseViewHolder holder, PHMEntity.GroupsBean groupData, PHMDataManager dataManager) {
        super.bind(fragment, holder, groupData, dataManager);
        if (isVipDataEmpty())
            return;

        recyclerView = holder.itemView.findViewById(R.id.vertical_vip_profit_list);
        // A fresh adapter over vipData.items is set on every bind.
        ProfitListAdapter adapter = new ProfitListAdapter(vipData.items);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(fragment.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // Only child-view clicks fire this listener; position indexes vipData.items, the adapter's
        // own list.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            handleVipClick(vipData.items.get(position));
        });
    }
}
