/*
 * startWithLogin either starts the target directly or wraps it as an extra of this activity. The
 * activity shows only a spinner, registers on the default EventBus and starts the user login. It
 * then waits on the main thread for UserLoginEvent or LoginFailEvent. Either event ends it with
 * finish, and onDestroy unregisters it.
 */
package gmcc.g5.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evledex.loginmodel.service.AutoLoginService;

import gmcc.vod.sdk.G5SDK;
import gmcc.vod.sdk.LoginFailEvent;
import gmcc.vod.sdk.LoginUtils;
import gmcc.vod.sdk.UserLoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录入口：已登录时直接打开目标页面；未登录时先用宿主给的手机号和令牌做平台用户登录，
 * 成功后打开目标页面，失败时提示并关闭
 */
public class LoginEntryActivity extends AppCompatActivity {
    private static final String EXTRA_TARGET = "login_target";
    private static final String EXTRA_FAIL_MSG = "login_fail_msg";

    /**
     * @param forceLogin 为 true 时已登录也重新登录一次
     * @param failMsg    登录不成功时的提示
     */
    public static void startWithLogin(Context context, Intent target, boolean forceLogin, String failMsg) {
        Intent intent = target;
        if (forceLogin || !LoginUtils.isLoggedIn()) {
            intent = new Intent(context, LoginEntryActivity.class);
            intent.putExtra(EXTRA_TARGET, target);
            intent.putExtra(EXTRA_FAIL_MSG, failMsg);
        }
        // A context that isn't an Activity has no task to start into, so NEW_TASK is added. In the
        // wrapped case the flag goes on the wrapper intent, not on target.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        // Registers before the login starts, so a reply that is posted quickly still reaches the
        // handlers.
        EventBus.getDefault().register(this);
        // 宿主没有给过手机号和令牌时无法登录
        if (TextUtils.isEmpty(G5SDK.getPhoneNumber()) || TextUtils.isEmpty(G5SDK.getSmartToken())) {
            // Reuses the failure handler with a null event, which shows the fail message and
            // finishes.
            onLoginFailEvent(null);
            return;
        }
        AutoLoginService.startUserLogin(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginEvent(UserLoginEvent event) {
        // Any state other than 1 counts as a failure and takes the same path as LoginFailEvent.
        if (event.state != 1) {
            onLoginFailEvent(null);
            return;
        }
        // Reads the wrapped target back from the extras and starts it. finish then takes this
        // spinner screen off the back stack.
        startActivity(getIntent().getParcelableExtra(EXTRA_TARGET));
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFailEvent(LoginFailEvent event) {
        Toast.makeText(this, getIntent().getStringExtra(EXTRA_FAIL_MSG), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
