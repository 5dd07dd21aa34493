/*
 * A horizontal list of vip items in which tapping a row marks it selected and a separate get
 * button acts on the selection. Selection lives in each ProfitItem's selected flag, so the tap
 * listener, the adapter and the button handler all share that state through vipData.items.
 */
package gmcc.vod.sdk;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gmcc.g5.retrofit.entity.PHMEntity;
import gmcc.home.phm.manager.PHMDataManager;

/**
 * 权益横向列表，选中一项后点击领取
 */
public class VipProfitGridSection extends VipItemHolder {


    private RecyclerView recyclerView;
    private ProfitGridAdapter profitAdapter;

    @Override
    public void bind(Fragment fragment, BaseViewHolder holder, PHMEntity.GroupsBean groupData, PHMDataManager dataManager) {
        super.bind(fragment, holder, groupData, dataManager);
        if (isVipDataEmpty())
            return;

        recyclerView = holder.itemView.findViewById(R.id.vertical_vip_profit_list);
        // markSelected runs with no chosen item before the adapter exists, so selection on each
        // bind goes through the same helper the tap listener uses.
        ProfitGridAdapter.markSelected(vipData.items, null);
        profitAdapter = new ProfitGridAdapter(vipData.items);
        recyclerView.setAdapter(profitAdapter);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(fragment.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);


        profitAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is vipData.items, so the tapped item is marked in the same
                // list the button scans. notifyDataSetChanged redraws every row because other
                // rows' selected flags may have changed too.
                ProfitItem item = profitAdapter.getData().get(position);
                ProfitGridAdapter.markSelected(vipData.items, item);
                profitAdapter.notifyDataSetChanged();

            }
        });

        holder.itemView.findViewById(R.id.vertical_vip_profit_get).setOnClickListener(v -> {
            // Acts on the first item whose selected flag is true; when none is selected, the tap
            // does nothing.
            for (ProfitItem profitItem : vipData.items) {
                if (profitItem.selected) {
                    handleVipClick(profitItem);
                    return;
                }
            }
        });
    }
}
