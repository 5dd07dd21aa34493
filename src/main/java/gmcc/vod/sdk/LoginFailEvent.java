package gmcc.vod.sdk;

/**
 * Posted when a guest or user login fails.
 */
public class LoginFailEvent {
}
