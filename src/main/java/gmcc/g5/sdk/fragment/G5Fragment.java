/*
 * Base fragment that tracks whether it is shown and reports visibility changes to FragmentBus,
 * keyed by its hashCode. enterFragment and leaveFragment set isShow and post true or false under
 * the same key, so the receiver can match an enter with its leave; enterVipFragment only posts a
 * fresh VIP icon event and leaves isShow unchanged.
 */
package gmcc.g5.sdk.fragment;

import androidx.fragment.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import gmcc.g5.entity.UserVipIconEntity;
import gmcc.vod.sdk.FragmentBus;

/**
 * 基础Fragment
 */
public class G5Fragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected boolean isShow;

    public void enterFragment() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3903, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isShow = true;
        // hashCode identifies this instance on the bus; leaveFragment posts the same value.
        FragmentBus.onFragmentVisibilityChanged(hashCode(), true);
    }

    public void enterVipFragment() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3904, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FragmentBus.postVipIconEvent(new UserVipIconEntity());
    }

    public void leaveFragment() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3905, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isShow = false;
        FragmentBus.onFragmentVisibilityChanged(hashCode(), false);
    }

    public boolean isShow() {
        return isShow;
    }
}
