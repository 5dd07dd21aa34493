/*
 * Shows one VIP product and lets the user pay for it. start passes the product id as the
 * product_id extra. initView reads that extra, binds the pay and agreement buttons, and asks a
 * VipProductPresenter to load the product. showProductInfo fills the images and texts and stores
 * orderId and vipName, which startPay and its success dialog use later. When payment succeeds, the
 * dialog button notifies FragmentBus with the product id and closes the page; onPause reports how
 * long the page was visible since onResume.
 */
package gmcc.usercenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarel.basemodel.base.BaseActivity;
import com.evledex.webview.activity.WebViewActivity;

import gmcc.vod.sdk.R;
import gmcc.vod.sdk.StatusBarUtils;
import gmcc.vod.sdk.ImageLoader;
import gmcc.vod.sdk.ClickUtils;
import gmcc.vod.sdk.FragmentBus;
import gmcc.vod.sdk.ReportUtils;
import gmcc.vod.sdk.VipProductPresenter;
import gmcc.vod.sdk.PayHelper;
import gmcc.vod.sdk.TipDialog;
import gmcc.vod.sdk.VipProductInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 会员办理页面
 */
public class VerticalVipBuyActivity extends BaseActivity {

    /**
     * Read from the product_id extra; passed to the presenter, and to FragmentBus after a
     * successful payment.
     */
    private String productId;
    /**
     * Null until showProductInfo runs; startPay passes it to PayHelper as it stands.
     */
    private String orderId;//交易单号

    private ImageView bgImage;
    private ImageView contentImage;
    private ImageView interestsImage;
    private TextView ruleText;
    private TextView payPriceText;

    public static void start(Context context, String productId) {
        Intent intent = new Intent(context, VerticalVipBuyActivity.class);
        intent.putExtra("product_id", productId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vertical_vips_buy;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.setColor(this, getStatusBarColor());
    }

    @Override
    public void initView() {
        productId = getIntent().getStringExtra("product_id");
        FrameLayout statusLayout = findViewById(R.id.vip_buy_status_bar_fl);
        setStatusBarView(statusLayout);
        bgImage = findViewById(R.id.iv_vip_bg);
        contentImage = findViewById(R.id.iv_vip_content);
        interestsImage = findViewById(R.id.iv_vip_interests);
        ruleText = findViewById(R.id.tv_rule_text);
        payPriceText = findViewById(R.id.tv_pay_price);
        bindClickListeners();
        loadProductInfo();
    }

    private void loadProductInfo() {
        VipProductPresenter presenter = new VipProductPresenter(this);
        presenter.loadProduct(productId);
    }

    private void bindClickListeners() {
        // 立即办理按钮
        findViewById(R.id.tv_vip_pay).setOnClickListener(v -> {
            // Taps that ClickUtils.isFastClick flags for this id within 1000 ms are ignored, so a
            // quick double tap does not start a second payment.
            if (!ClickUtils.isFastClick(v.getId(), 1000L)) {
                startPay();
            }
        });
        // 会员服务协议
        findViewById(R.id.tv_vip_service_agreement).setOnClickListener(v -> {
            if (!ClickUtils.isFastClick(v.getId(), 1000L)) {
                WebViewActivity.start(this, "会员服务协议", "http://portal.example/html/policy/vertical-guide.html");
            }
        });
    }

    /**
     * Has to run before a payment, because startPay sends orderId and the success dialog shows
     * vipName.
     */
    public void showProductInfo(VipProductInfo productInfo) {
        // 加载图片
        ImageLoader.loadImage(this, productInfo.getBgImageUrl(), bgImage);
        ImageLoader.loadImage(this, productInfo.getContentImageUrl(), contentImage);
        ImageLoader.loadImage(this, productInfo.getInterestsImageUrl(), interestsImage);
        // 办理规则
        ruleText.setText(productInfo.getRuleText());
        // 支付金额
        payPriceText.setText(productInfo.getPayPrice());
        // 交易凭证
        orderId = productInfo.getOrderId();
        // 会员名称
        vipName = productInfo.getVipName();
    }

    /**
     * 支付
     */
    private void startPay() {
        PayHelper.pay(this, orderId, new PayHelper.PayCallback() {
            @Override
            public void onSuccess() {
                String confirmMessage = "支付成功，赶快享受尊贵的" + vipName + "会员吧";
                // The page stays open until the dialog button is pressed, which then calls
                // finishWithSuccess.
                new TipDialog(VerticalVipBuyActivity.this)
                        .setTitle("确认成功")
                        .setMessage(confirmMessage)
                        .setButtonText("我知道了")
                        .setOnButtonClickListener(view -> finishWithSuccess())
                        .show();
            }

            @Override
            public void onFailure(String status, String message) {
                // A failure only shows a dialog with the returned message; the page stays open for
                // another try.
                new TipDialog(VerticalVipBuyActivity.this)
                        .setTitle("确认失败")
                        .setMessage("支付失败，" + message)
                        .setButtonText("我知道了")
                        .show();
            }
        });
    }

    private void finishWithSuccess() {
        // Receivers get the product id before the activity finishes.
        FragmentBus.notifyPaySuccess(productId);
        finish();
    }

    /**
     * Reset in every onResume, so each onPause reports only the latest visible stretch, in
     * milliseconds.
     */
    private long startTime;
    private String pageName;
    private String vipName;

    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // With an empty pageName the fixed label is reported alone; otherwise the label is
        // pageName, an underscore and the fixed label. Example: resumed at 1000 ms and paused at
        // 4500 ms reports 3500.
        ReportUtils.reportPageTime(TextUtils.isEmpty(pageName) ? "会员办理页" : pageName + "_会员办理页", System.currentTimeMillis() - startTime, pageName);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
