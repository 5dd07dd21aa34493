/*
 * An event with no fields, so its type alone carries the whole message.
 */
package gmcc.vod.sdk;

public class UserLogoutEvent {
}
