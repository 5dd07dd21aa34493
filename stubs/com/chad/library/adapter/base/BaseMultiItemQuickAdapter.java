// Stand-in for BRVAH 2.x (com.chad.library.adapter.base.BaseMultiItemQuickAdapter): a BaseQuickAdapter whose rows take their view type from the item.
package com.chad.library.adapter.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Unlike BRVAH 2.x, there is no addItemType and the layout id is 0, so subclasses must override
 * onCreateDefViewHolder.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }
}
