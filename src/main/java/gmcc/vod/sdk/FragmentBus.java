/*
 * Groups the SDK's cross-page signals. Visibility is tracked in a synchronized static set, and the
 * other signals are posted on the default EventBus to whichever subscribers are registered.
 */
package gmcc.vod.sdk;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;

import gmcc.g5.entity.UserVipIconEntity;

/**
 * SDK 页面之间的消息：页面可见性、会员图标、支付成功、检查更新
 */
public class FragmentBus {
    /**
     * Holds the keys of fragments now visible. Being a set, repeated visible calls for a key count
     * once, and one hidden call removes it.
     */
    private static final Set<Integer> visibleFragments = new HashSet<>();

    /**
     * 检查更新事件，由宿主订阅后弹出更新对话框
     */
    public static class ShowUpdateDialogEvent {
    }

    public static synchronized void onFragmentVisibilityChanged(int key, boolean visible) {
        if (visible) {
            visibleFragments.add(key);
        } else {
            visibleFragments.remove(key);
        }
    }

    public static void postVipIconEvent(UserVipIconEntity entity) {
        EventBus.getDefault().post(entity);
    }

    public static void showUpdateDialog() {
        EventBus.getDefault().post(new ShowUpdateDialogEvent());
    }

    public static void notifyPaySuccess(String productId) {
        // The product id travels in the event, so subscribers can tell which purchase succeeded.
        EventBus.getDefault().post(new VerticalVipBuyEvent(productId));
    }
}
