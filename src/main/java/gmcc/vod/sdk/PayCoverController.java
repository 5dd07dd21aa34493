/*
 * Shows and hides a pay-wall overlay on top of a video player once the free trial runs out. attach
 * builds a BasePayCover, adds it hidden to the given container and binds login, VIP and tip-text
 * state to it. After setTimerPaused(false), a Handler message repeats every second and reads the
 * player position. Once a non-live video passes its trial seconds, or on any tick for live
 * content, the tick pauses the player and, unless the player blocks it, shows the cover. The
 * listener sends the cover's buttons back to the player, and hideCover or setTimerPaused(true)
 * stop the ticks and hide the cover.
 */
package gmcc.vod.sdk;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.evledex.commonmodel.bean.NewConfigSet;

import gmcc.g5.retrofit.entity.svod.PayInfoEntity;
import gmcc.g5.ui.videocover.BasePayCover;

/**
 * <br> ClassName:   PayCoverController
 * <br> Description: 收费墙附加蒙版控制器
 */
public class PayCoverController {
    /**
     * Read by the PatchProxy check at the top of the methods; when that check reports the call as
     * supported, the method returns the proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // container
    private ViewGroup                       container;
    /**
     * Must be non-null: the tick, the listener and the tip text all use it without checks.
     */
    private VideoPlayer                     player;
    // 收费墙蒙版
    private BasePayCover                    payCover;
    // 付费信息
    private PayInfoEntity payInfo;
    // 记录时间进度并决定是否弹出收费墙
    private Handler timerHandler = new Handler(new Handler.Callback() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public boolean handleMessage(Message msg) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 2941, new Class[]{Message.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // The message re-queues itself before any early return, so the one-second tick keeps
            // running; removing pending copies first leaves only one tick queued.
            timerHandler.removeMessages(0);
            timerHandler.sendEmptyMessageDelayed(0, 1000);
            // While the player is paused, or before attach, the tick only waits for the next
            // second.
            if (!player.isPlaying() || payCover == null) {
                return false;
            }
            int pos = player.getCurrentPosition();
            LogUtils.log("mTimerHandler pos=" + pos);
            // Example: with 360 trial seconds, pos 359999 ms gives 359 and keeps the cover hidden,
            // while pos 360000 gives 360 and falls through to the pay wall; live content always
            // falls through.
            if (!player.isLive() && (pos / 1000) < player.getTrialSeconds()) {
                payCover.setVisibility(View.GONE);
                return false;
            }
            // The player is paused and marked as showing the cover even when the cover itself
            // stays hidden because it is blocked.
            player.pause();
            // 弹出收费墙
            if (!player.isPayCoverBlocked()) {
                payCover.setVisibility(View.VISIBLE);
            }
            player.setPayCoverShown(true);
            return false;
        }
    });
    // 收费墙蒙版(按钮/购买会员)回调
    private BasePayCover.PayCoverListener payCoverListener = new BasePayCover.PayCoverListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClose() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2942, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The timer is not stopped here, so after resuming, the next tick checks the position
            // again.
            payCover.setVisibility(View.GONE);
            player.setPayCoverShown(false);
            player.resumePlay();
        }

        @Override
        public void onPurchase() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2943, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Purchase taps are passed with the player to the shared ClickThrottle instance.
            ClickThrottle.getInstance().handlePurchase(player);
        }

        @Override
        public void onBack() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2944, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            player.goBack();
        }

        @Override
        public void onExitFullScreen() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2945, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Portrait orientation is requested before leaving full screen, then portrait mode is
            // recorded on the player.
            player.getActivity().setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_PORTRAIT);
            player.exitFullScreen();
            player.setPortraitMode(true);
        }

        @Override
        public void onEnterFullScreen() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2946, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Unlike onExitFullScreen, no orientation is requested here; only the player's
            // full-screen and portrait state change.
            player.enterFullScreen();
            player.setPortraitMode(false);
        }
    };

    public PayCoverController(VideoPlayer player) {
        this.player = player;
    }

    /**
     * 设置timerHandler
     */
    public void setTimerPaused(boolean isPause) {
        if (PatchProxy.proxy(new Object[]{new Byte(isPause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2922, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        // Resuming schedules the first tick one second later; calling it twice queues two messages
        // until the first tick removes the other.
        if (!isPause) {
            timerHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            // Pausing cancels the pending tick and hides the cover but leaves the player's shown
            // flag as it was.
            timerHandler.removeMessages(0);

            if (payCover != null) {
                payCover.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 隐藏Cover
     */
    public void hideCover() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2923, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same steps as setTimerPaused(true): no tick runs again until setTimerPaused(false) is
        // called.
        timerHandler.removeMessages(0);

        if (payCover != null) {
            payCover.setVisibility(View.GONE);
        }
    }

    /**
     * 创建收费Cover并添加到容器
     */
    public void attach(ViewGroup container, PayInfoEntity payInfo) {
        if (PatchProxy.proxy(new Object[]{container, payInfo}, this, changeQuickRedirect, false, 2924, new Class[]{ViewGroup.class, PayInfoEntity.class}, Void.TYPE).isSupported) {
            return;
        }

        // 初始化参数
        this.payInfo = payInfo;
        this.container = container;
        // 实例化收费墙
        payCover = new BasePayCover(container.getContext());
        // Starts hidden; the timer tick is the only code here that makes it visible.
        payCover.setVisibility(View.GONE);
        // 添加到容器
        if (payCover.getParent() == null)
            container.addView(payCover, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        bindCover(payInfo, payCover);
    }

    public String getTipText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2926, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // VIP-only content gets the membership message; otherwise, non-live content that needs a
        // purchase or is not VIP-free gets the trial message, and anything else gets the generic
        // end-of-trial prompt.
        if (player.isVipOnly()) {
            return "因版权原因，观看完整版请开通会员";
        } else {
            String msg;
            if (!player.isLive() && (player.isPurchaseRequired() || !player.isVipFree())) {
                // A play type of 2 picks the series word; any other value picks the single-title
                // word.
                String category = player.getPlayType() == 2 ? "系列" : "片";
                // Minutes come from integer division, so 150 trial seconds show as 2.
                msg = String.format("试看%d分钟，因版权原因，观看完整版请购买本%s", player.getTrialSeconds() / 60, category);
            } else {
                msg = "试看结束啦，想看完整版么？";
            }
            return msg;
        }
    }

    public Spanned getSpannedTip(boolean isLand) {
        return null;
    }

    /**
     * 绑定收费信息
     */
    private BasePayCover bindCover(PayInfoEntity payInfo, BasePayCover cover) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{payInfo, cover}, this, changeQuickRedirect, false, 2930, new Class[]{PayInfoEntity.class, BasePayCover.class}, BasePayCover.class);
        if (result.isSupported) {
            return (BasePayCover) result.result;
        }
        // The live, login and VIP values are read when attach runs and then passed to the cover.
        cover.setLive(player.isLive());
        // 1.setLogin
        cover.setLogin(!LoginUtils.isLoggedOut());
        // 2.setVipUser
        cover.setVipUser(LoginUtils.isVipUser());
        // 3.setPayCoverListener
        cover.setPayCoverListener(payCoverListener);
        // 4.tip
        String tip = getTipText();
        // Texts and the VIP style are set only for VIP-only content; in other cases the computed
        // tip is not given to the cover here.
        if (player.isVipOnly()) {
            // The second text is the VIDEO_OPEN_VIP_TIP config entry, with null passed as the
            // default argument.
            cover.setTexts(tip, NewConfigSet.getConfigValue("VIDEO_OPEN_VIP_TIP", null), getActionLabel());
            cover.showVipStyle();
        }
        return cover;
    }

    /**
     * 动作文案：
     * 1、已登录的VIP用户且isVipOnly()为false--“升级会员”
     * 2、其余情况--“会员免费观看”
     */
    private String getActionLabel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2935, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Logged-out users go straight to the default label; a logged-in VIP sees the upgrade
        // label only when the content is not VIP-only.
        if (!LoginUtils.isLoggedOut()) {
            if (LoginUtils.isVipUser() && !player.isVipOnly()) {
                return "升级会员";
            }
        }
        return "会员免费观看";
    }

    /**
     * 收费Cover是否可见
     */
    public boolean isCoverVisible() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2938, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // False before attach, and false while the tick keeps the cover hidden because it is
        // blocked.
        return payCover != null && payCover.getVisibility() == View.VISIBLE;
    }
}
