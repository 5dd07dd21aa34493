/*
 * Contract that the SDK's caller implements, so the pay wall can read the playback state and
 * pause, resume or reshape playback. The position is in milliseconds but the trial length is in
 * seconds, so convert one before comparing them.
 */
package gmcc.vod.sdk;

import android.app.Activity;

/**
 * 播放器接口：由 SDK 的调用方实现，交给 PayCoverController 驱动收费墙
 */
public interface VideoPlayer {
    boolean isPlaying();

    // 当前播放位置(毫秒)
    int getCurrentPosition();

    boolean isLive();

    // 试看时长(秒)
    int getTrialSeconds();

    void pause();

    boolean isPayCoverBlocked();

    void setPayCoverShown(boolean shown);

    void resumePlay();

    void goBack();

    Activity getActivity();

    void exitFullScreen();

    void enterFullScreen();

    void setPortraitMode(boolean portrait);

    boolean isVipOnly();

    boolean isPurchaseRequired();

    boolean isVipFree();

    // 2 为系列
    int getPlayType();

    // 购买时办理的产品ID
    String getProductId();
}
