/*
 * Binds favourite rows and, in edit mode, turns a row tap into a selection toggle. After each
 * toggle it recounts the selected rows over all loaded data and pushes the count to
 * CollectStateHelper. Outside edit mode a tap is only logged.
 */
package gmcc.vod.sdk;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gmcc.g5.retrofit.entity.personal.CollectEntity;

import java.util.List;

/**
 * 收藏列表的一行；编辑模式下显示勾选框，点击一行切换选中并通知宿主选中数
 */
public class CollectAdapter extends BaseQuickAdapter<CollectEntity, BaseViewHolder> {
    private final String title;
    /**
     * Changing this does not redraw rows. Rows already bound keep their old checkbox visibility
     * until the list is refreshed.
     */
    private boolean editMode;

    public CollectAdapter(List<CollectEntity> data, String title) {
        super(R.layout.item_collect, data);
        this.title = title;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectEntity item) {
        helper.setText(R.id.collect_name, item.name)
                .setText(R.id.collect_time, item.collectTime)
                .setGone(R.id.collect_check, editMode);
        // The checked state is set from the item on every bind, so a recycled row never keeps the
        // previous item's tick.
        helper.<CheckBox>getView(R.id.collect_check).setChecked(item.isSelected);
        helper.itemView.setOnClickListener(v -> {
            if (!editMode) {
                LogUtils.log(title + " 点击 " + item.contentId);
                return;
            }
            // The flag lives on the data item, not the view, so the selection survives scrolling
            // and redraws.
            item.setSelected(!item.isSelected);
            notifyDataSetChanged();
            // The count is rebuilt from every loaded item rather than adjusted by one, so it stays
            // right whichever rows were toggled before.
            int selected = 0;
            for (CollectEntity entity : getData()) {
                if (entity.isSelected) {
                    selected++;
                }
            }
            CollectStateHelper.updateState(selected, true);
        });
    }
}
