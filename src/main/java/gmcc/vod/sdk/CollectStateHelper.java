/*
 * Relays the favourites list's edit state and selected count to one host listener through a static
 * field.
 */
package gmcc.vod.sdk;

/**
 * 把收藏列表的编辑状态和选中数告诉宿主(例如标题栏的"删除(n)"按钮)；selectedCount 为 -1 表示没有选中
 */
public class CollectStateHelper {
    /**
     * There is only one listener. Setting another replaces it, and setting null means later
     * updates are dropped.
     */
    private static Listener listener;

    public interface Listener {
        void onStateChanged(int selectedCount, boolean isEdit);
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    public static void updateState(int selectedCount, boolean isEdit) {
        // With no listener registered, an update is silently discarded.
        if (listener != null) {
            listener.onStateChanged(selectedCount, isEdit);
        }
    }
}
