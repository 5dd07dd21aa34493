/*
 * Inflates its layout into itself and sends each of five clicks to one optional PayCoverListener;
 * clicks made before a listener is set do nothing. updateAction keeps the action label in step
 * with login and vipUser. setTexts can overwrite that label until the next setLogin or setVipUser
 * call. The full-screen control is a local toggle that changes its own label and then tells the
 * listener which way it went.
 */
package gmcc.g5.ui.videocover;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import gmcc.vod.sdk.R;

/**
 * 收费墙蒙版：提示文案、购买按钮、关闭、返回和全屏切换
 */
public class BasePayCover extends FrameLayout {
    private final TextView tipView;
    private final TextView configTipView;
    private final TextView actionView;
    private final View closeView;
    private final TextView fullScreenView;
    private PayCoverListener listener;
    private boolean login;
    private boolean vipUser;
    private boolean fullScreen;

    public BasePayCover(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_pay_cover, this, true);
        tipView = findViewById(R.id.pay_cover_tip);
        configTipView = findViewById(R.id.pay_cover_config_tip);
        actionView = findViewById(R.id.pay_cover_action);
        closeView = findViewById(R.id.pay_cover_close);
        fullScreenView = findViewById(R.id.pay_cover_full_screen);
        // Clickable, so touches on the cover are consumed here and don't fall through to the views
        // beneath it.
        setClickable(true);
        // Gives the label its default before any setter runs; with login still false, it shows the
        // login-and-buy text.
        updateAction();
        findViewById(R.id.pay_cover_back).setOnClickListener(v -> {
            if (listener != null) listener.onBack();
        });
        closeView.setOnClickListener(v -> {
            if (listener != null) listener.onClose();
        });
        actionView.setOnClickListener(v -> {
            if (listener != null) listener.onPurchase();
        });
        fullScreenView.setOnClickListener(v -> {
            // The state and label change before the listener is checked, so the toggle still flips
            // when no listener is set.
            fullScreen = !fullScreen;
            fullScreenView.setText(fullScreen ? "退出全屏" : "全屏");
            if (listener == null) return;
            if (fullScreen) {
                listener.onEnterFullScreen();
            } else {
                listener.onExitFullScreen();
            }
        });
    }

    /**
     * 直播没有试看，蒙版不能关闭
     */
    public void setLive(boolean isLive) {
        closeView.setVisibility(isLive ? View.GONE : View.VISIBLE);
    }

    public void setLogin(boolean isLogin) {
        login = isLogin;
        updateAction();
    }

    public void setVipUser(boolean isVipUser) {
        vipUser = isVipUser;
        updateAction();
    }

    private void updateAction() {
        // Login takes priority. A user who isn't logged in gets the login-and-buy label whatever
        // vipUser is. A logged-in VIP gets the upgrade label, and any other logged-in user gets
        // buy now.
        actionView.setText(!login ? "登录并购买" : vipUser ? "升级会员" : "立即购买");
    }

    public void setPayCoverListener(PayCoverListener listener) {
        this.listener = listener;
    }

    public void setTexts(String tip, String configTip, String actionLabel) {
        tipView.setText(tip);
        configTipView.setText(configTip);
        // An empty or null configTip hides its line instead of leaving a blank row.
        configTipView.setVisibility(TextUtils.isEmpty(configTip) ? View.GONE : View.VISIBLE);
        actionView.setText(actionLabel);
    }

    public void showVipStyle() {
        actionView.setBackgroundResource(R.color.pay_cover_vip);
    }

    public interface PayCoverListener {
        void onClose();

        void onPurchase();

        void onBack();

        void onExitFullScreen();

        void onEnterFullScreen();
    }
}
