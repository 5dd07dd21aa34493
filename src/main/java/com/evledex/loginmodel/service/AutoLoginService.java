/*
 * Runs a background service that keeps a guest or user login and a periodic heartbeat alive.
 * Static starters send an "action" code to onStartCommand. That code picks guest login, user
 * login, heartbeat scheduling, an immediate heartbeat, a staleness check or a guest refresh.
 * scheduleHeartbeat arms an IntervalTimer whose task posts a HeartbeatEvent over EventBus, and
 * onEventMainThread turns that event into heartbeatManager.heartbeat(). HeartbeatManager is built
 * with this service as its callback, and its results arrive in onNextCallInterval, which
 * reschedules, or in onHeartbeatFailed, which waits 30 s and then rechecks. The timer,
 * nextCallInterval, autoLoginEnabled and the two 30 s disposables are shared by these paths.
 */
package com.evledex.loginmodel.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.TimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import gmcc.vod.sdk.G5SDK;
import gmcc.vod.sdk.NumberParser;
import gmcc.vod.sdk.LogUtils;
import gmcc.vod.sdk.HeartbeatEvent;
import gmcc.vod.sdk.LoginFailEvent;
import gmcc.vod.sdk.LoginCache;
import gmcc.vod.sdk.IntervalTimer;
import gmcc.vod.sdk.HeartbeatManager;
import gmcc.vod.sdk.UserLoginManager;
import gmcc.vod.sdk.GuestLoginManager;
import gmcc.vod.sdk.LoginUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoLoginService extends Service implements HeartbeatManager.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Heartbeat period in milliseconds. Only checkIfStartHeartbeat uses it: 600000 / 1000 gives
     * "600", which scheduleHeartbeat turns into a 540000 ms timer.
     */
    public long heartbeatInterval = 10 * 60 * 1000;//10min
    /**
     * Delay in milliseconds of the last scheduled timer. It is 0 until the first schedule, and
     * checkIfStartHeartbeat then treats it as 10 minutes.
     */
    private long nextCallInterval=0;
    /**
     * Replaced by each scheduleHeartbeat after the old timer is cancelled, so at most one timer
     * armed by this service is left running.
     */
    private IntervalTimer timer;
    private HeartbeatManager heartbeatManager;
    private GuestLoginManager guestLoginManager = new GuestLoginManager();
    private UserLoginManager userLoginManager = new UserLoginManager();

    /**
     * Set true by action 6 and false by action 1. It gates user login in both resumeLogin and
     * userLogin.
     */
    private boolean autoLoginEnabled;
    /**
     * Pending 30 s recheck after a heartbeat failure. A non-null value means one recheck is
     * already waiting.
     */
    private Disposable disposable;
    /**
     * Pending 30 s recheck after a LoginFailEvent. It is restarted on each new failure.
     */
    private Disposable finishTask;
    /**
     * Sends action 2. The interval string is a number of seconds that scheduleHeartbeat parses.
     */
    public static void startWithInterval(Context context,String nextCallInterval){
        if (PatchProxy.proxy(new Object[]{context, nextCallInterval}, null, changeQuickRedirect, true, 2180,
                new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent=new Intent(context,AutoLoginService.class);
        intent.putExtra("action",2);
        intent.putExtra("nextCallInterval",nextCallInterval);
        // Limits the intent to this app's own package; each starter below does the same.
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }


    /**
     * Sends action 3, which runs checkIfStartHeartbeat. This is also what onStartCommand does when
     * the action extra is missing.
     */
    public static void requestHeartbeatCheck(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2181,
                new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, AutoLoginService.class);
        intent.putExtra("action", 3);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    /**
     * Sends action 5, which sends a heartbeat at once if the manager exists.
     */
    public static void sendHeartbeat(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2182,
                new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, AutoLoginService.class);
        intent.putExtra("action", 5);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    /**
     * Sends action 4, which refreshes the guest login.
     */
    public static void requestGuestLoginRefresh(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2183,
                new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, AutoLoginService.class);
        intent.putExtra("action", 4);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    public static void startGuestLogin(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2184,
                new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cache is cleared in the caller before the intent is sent, so the service's guest
        // login starts from an empty cache.
        LoginCache.clear();
        Intent intent = new Intent(context, AutoLoginService.class);
        intent.putExtra("action", 1);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    /**
     * Sends action 6, which enables auto login and tries a user login.
     */
    public static void startUserLogin(Context context){
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2185,
                new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, AutoLoginService.class);
        intent.putExtra("action", 6);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }


    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2186, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
        // Registering here, before any command is handled, lets HeartbeatEvents posted by the
        // timer reach onEventMainThread. onDestroy undoes it.
        EventBus.getDefault().register(this);
        heartbeatManager = new HeartbeatManager(this);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, this,
                changeQuickRedirect, false, 2187, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        // A missing extra defaults to 3, the staleness check. Codes outside 1 to 6 match no case
        // and do nothing.
        int action = intent.getIntExtra("action", 3);
        LogUtils.log(Log.ERROR, "[AutoLoginService]  start " + action);
        switch (action) {
            case 4:
                refreshGuestLogin();
                break;
            case 6:
                autoLoginEnabled=true;
                userLogin();
                break;
            case 1:
                autoLoginEnabled=false;
                guestLogin();
                break;
            case 3:
                checkIfStartHeartbeat();
                break;
            case 5:
                if(heartbeatManager!=null){
                    heartbeatManager.heartbeat();
                }
                break;
            case 2:
                String nextCallInterval = intent.getStringExtra("nextCallInterval");
                scheduleHeartbeat(nextCallInterval);
                break;
        }
        // START_NOT_STICKY means a killed service is not restarted on its own, so each action
        // depends on a fresh startService call.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * EventBus delivers this on the main thread whatever thread posted it, including the
     * IntervalTimer task in scheduleHeartbeat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HeartbeatEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2188,
                new Class[]{HeartbeatEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.log(Log.ERROR, "[AutoLoginService]   HeartbeatEvent ");
        heartbeatManager.heartbeat();
    }

    /**
     * Each new failure disposes any waiting task and starts a fresh 30 s wait, so several quick
     * failures lead to only one check, 30 s after the last one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFailEvent(LoginFailEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2189,
                new Class[]{LoginFailEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if(finishTask!=null){
            finishTask.dispose();
        }
        LogUtils.log("[AutoLoginService]  onLoginFailEvent#1");
        finishTask = Observable.timer(30, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong)  {
                if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 2202,
                        new Class[]{Long.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.log("[AutoLoginService]  onLoginFailEvent#2");
                checkIfStartHeartbeat();
                finishTask = null;
            }
        });
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2190, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Cancels the heartbeat timer and the 30 s failure waits, so none of them runs after the
        // service is gone.
        resetHeartbeatTimer();
        if (disposable != null) {
            disposable.dispose();
        }
        if (finishTask != null) {
            finishTask.dispose();
        }
        EventBus.getDefault().unregister(this);
        LogUtils.log(Log.ERROR, "[AutoLoginService]  onDestroy");
    }

    @Override
    public void onNextCallInterval(String nextCallInterval) {
        if (PatchProxy.proxy(new Object[]{nextCallInterval}, this, changeQuickRedirect, false, 2191,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty interval falls back to "900" seconds. Any waiting failure recheck is
        // then dropped, because a fresh schedule replaces it.
        scheduleHeartbeat(nextCallInterval!=null && !TextUtils.isEmpty(nextCallInterval) ? nextCallInterval : "900");
        if(disposable!=null){
            disposable.dispose();
            disposable=null;
        }
    }

    @Override
    public void onHeartbeatFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2192, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.log(Log.ERROR, "[AutoLoginService]  hearbeatFail");
        startHeartFailTimer();
    }

    /**
     * 心跳失败的时候启用30秒后的校验
     */
    private void startHeartFailTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2193, new Class[0], Void.TYPE).isSupported) {
            return;
        }
       // Only one failure wait runs at a time: failures during the 30 s are ignored rather than
       // pushing the check back, unlike onLoginFailEvent.
       if(disposable!=null) {
           return;
       }
       LogUtils.log(Log.ERROR, "[AutoLoginService]  heartFailTimer #1");
        disposable = Observable.timer(30, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong)  {
                if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 2201,
                        new Class[]{Long.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.log("[AutoLoginService]  heartFailTimer#2");
                checkIfStartHeartbeat();
                disposable = null;
            }
        });
    }

    /**
     * Falls back to a guest login unless a phone number and token are present and auto login was
     * enabled by action 6.
     */
    private void resumeLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2194, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(G5SDK.getPhoneNumber())
                && !TextUtils.isEmpty(G5SDK.getSmartToken()) && autoLoginEnabled) {
            userLogin();
        } else {
            guestLogin();
        }
    }

    private void guestLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2195, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.log("[AutoLoginService]  游客登录");
        guestLoginManager.login();
    }

    /**
     * All four conditions must hold, including LoginUtils.canUserLogin(). If any one fails,
     * nothing happens and no guest login is started in its place.
     */
    private void userLogin(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2196, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(G5SDK.getPhoneNumber())
                && !TextUtils.isEmpty(G5SDK.getSmartToken()) && autoLoginEnabled && LoginUtils.canUserLogin()) {
            LogUtils.log("[AutoLoginService]  用户登录");
            userLoginManager.setPhoneNumber(G5SDK.getPhoneNumber());
            userLoginManager.setSmartToken(G5SDK.getSmartToken());
            userLoginManager.login();
        }
    }

    private void scheduleHeartbeat(String nextCallInterval) {
        if (PatchProxy.proxy(new Object[]{nextCallInterval}, this, changeQuickRedirect, false, 2197,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty or null interval becomes "900" seconds.
        nextCallInterval = TextUtils.isEmpty(nextCallInterval) ? "900" : nextCallInterval;
        resetHeartbeatTimer();
        // Converts seconds to milliseconds and starts one minute early: "900" gives 900 * 1000 -
        // 60 * 1000 = 840000 ms. Inputs of 60 seconds or less give a delay of zero or less.
        long time = NumberParser.parseInt(nextCallInterval, 900) * 1000-60*1000;
        this.nextCallInterval=time;
        timer = new IntervalTimer(time, new TimerTask() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2203, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.log("[AutoLoginService] ", new Object[]{" timer post HeartbeatEvent"});
                EventBus.getDefault().post(new HeartbeatEvent("heartbeat"));
                LogUtils.log("[AutoLoginService] onlineHeartbeat begin");
            }
        });
        timer.start();
    }

    /**
     * Cancels the current timer but keeps the reference; the next scheduleHeartbeat overwrites it.
     */
    private void resetHeartbeatTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2198, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IntervalTimer value = timer;
        if (null != value) {
            value.cancel();
        }
    }

    /**
     * If the last login failed on a network error, this logs in again instead of sending a
     * heartbeat. Otherwise it sends a heartbeat only when the last one is older than the current
     * timer delay.
     */
    private void checkIfStartHeartbeat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2199, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (LoginUtils.isLoginFailByErrorNet()) {
            LogUtils.log( "[AutoLoginService] checkIfStartHeartbeat loginFailByErrorNet");
            resumeLogin();
            return;
        }
        long lastHeartbeat =  LoginUtils.getLastHeartbeatTime();
        LogUtils.log( "[AutoLoginService] checkIfStartHeartbeat  lastHeartBeatTime: " + TimeUtils.millis2String(lastHeartbeat) + "  "+TimeUtils.millis2String(System.currentTimeMillis()));
        long sinceLastHeartbeat = System.currentTimeMillis() - lastHeartbeat;
        // For example, with nextCallInterval = 840000 and the last heartbeat 900000 ms ago, 900000
        // > 840000, so it sends a heartbeat and reschedules with "600", giving 540000 ms. With
        // nextCallInterval still 0, the threshold is 600000 ms.
        if (sinceLastHeartbeat > (nextCallInterval == 0 ? 10 * 60 * 1000 : nextCallInterval)) {
            LogUtils.log( "[AutoLoginService] checkIfStartHeartbeat onlineHeartbeat 开始心跳");
            heartbeatManager.heartbeat();
            scheduleHeartbeat(heartbeatInterval / 1000 + "");
        }
    }

    private void refreshGuestLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2200, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passes false to the guest manager's refresh; action 4 reaches this path.
        guestLoginManager.refresh(false);
    }



}
