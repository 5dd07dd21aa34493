/*
 * Binds each purchase record to an item_pay_record row, formatting price, pay time and end time
 * through string resources.
 */
package gmcc.vod.sdk;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gmcc.g5.retrofit.entity.svod.MyPayRecordEntity;

import java.util.List;

/**
 * 购买记录列表的一行：产品、金额、支付时间、有效期
 */
public class PayRecordAdapter extends BaseQuickAdapter<MyPayRecordEntity, BaseViewHolder> {
    private final Context context;

    public PayRecordAdapter(Context context, List<MyPayRecordEntity> data) {
        super(R.layout.item_pay_record, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPayRecordEntity item) {
        // Each string resource gets its field as its one format argument, so the value appears
        // wherever the resource places it. The Context given at construction resolves the
        // resources.
        helper.setText(R.id.pay_record_name, item.productName)
                .setText(R.id.pay_record_price, context.getString(R.string.pay_record_price, item.price))
                .setText(R.id.pay_record_time, context.getString(R.string.pay_record_time, item.payTime))
                .setText(R.id.pay_record_end, context.getString(R.string.pay_record_end, item.endTime));
    }
}
