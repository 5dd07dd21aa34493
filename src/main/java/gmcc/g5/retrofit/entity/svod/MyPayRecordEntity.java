package gmcc.g5.retrofit.entity.svod;

/**
 * 购买记录
 */
public class MyPayRecordEntity {
    // 订单号
    public String orderId;
    // 产品名称
    public String productName;
    // 支付金额(元)
    public String price;
    // 支付时间
    public String payTime;
    // 有效期至
    public String endTime;
}
