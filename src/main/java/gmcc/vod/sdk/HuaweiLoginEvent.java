package gmcc.vod.sdk;

/**
 * 平台(游客或用户)登录成功
 */
public class HuaweiLoginEvent {
}
