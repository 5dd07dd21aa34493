/*
 * Base page that keeps its attached Context and calls initData after view state is restored.
 * Fragment does this once per view creation, so the data loads again each time the view is
 * rebuilt.
 */
package gmcc.vod.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Base of the SDK's pages. initData runs once the subclass has set up its view.
 */
public class BaseFragment extends Fragment {
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        initData();
    }

    /**
     * A hook with no default work.
     */
    public void initData() {
    }

    /**
     * The spacer takes the status bar's height when the page was created with FIT_STATUS_BAR.
     */
    public void setStatusBarView(FrameLayout statusBarView) {
        // Without arguments or without the flag, the spacer collapses to height 0. Example: a page
        // built with FIT_STATUS_BAR true gets the height from StatusBarUtils.getStatusBarHeight.
        Bundle arguments = getArguments();
        boolean fit = arguments != null && arguments.getBoolean("FIT_STATUS_BAR");
        // Needs the spacer to already have layout parameters, which it has once it has been
        // inflated inside a parent.
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        params.height = fit ? StatusBarUtils.getStatusBarHeight(context) : 0;
        statusBarView.setLayoutParams(params);
    }

    public void showToast(String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public void setFullScreen(boolean isFullScreen) {
    }
}
