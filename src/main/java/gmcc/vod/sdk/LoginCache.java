/*
 * Holds the session in static volatile fields of this package, so each field read sees the latest
 * write from any thread. update fills the fields from a SessionEntity and stores the VIP info in
 * AppConfig's cache. failed only sets the network flag, and clear resets every field to its
 * logged-out value.
 */
package gmcc.vod.sdk;

import gmcc.g5.retrofit.entity.SessionEntity;
import gmcc.g5.retrofit.entity.personal.PersonalVipInfoEntity;

import java.io.IOException;

/**
 * The SDK session that the last guest or user login and heartbeat left. Written by the login and
 * heartbeat managers on their result, read through LoginUtils.
 */
public class LoginCache {
    /** True after a user login, false for a guest session or none. */
    static volatile boolean userLoggedIn;
    static volatile String authToken;
    static volatile String userId;
    static volatile String memberId;
    /** -1 when the user is no member. */
    static volatile int memberType = -1;
    static volatile String hwUserId;
    static volatile String hwUserName;
    static volatile long lastHeartbeatTime;
    /** Set when the last login or heartbeat could not reach the server. */
    static volatile boolean loginFailByErrorNet;
    /** Set while a user login request is on its way. */
    static volatile boolean userLoginPending;

    /** Keeps the session of a successful login or heartbeat. */
    static void update(SessionEntity session, boolean user) {
        userLoggedIn = user;
        authToken = session.authToken;
        userId = session.userId;
        memberId = session.memberId;
        memberType = session.memberType;
        hwUserId = session.hwUserId;
        hwUserName = session.hwUserName;
        // The VIP info goes to AppConfig's cache, keyed by PersonalVipInfoEntity.CREATOR, and not
        // to a field.
        AppConfig.getCache().write(PersonalVipInfoEntity.CREATOR, session.vipInfo);
        lastHeartbeatTime = System.currentTimeMillis();
        loginFailByErrorNet = false;
    }

    /** Notes a failed login or heartbeat: whether the server could not be reached. */
    static void failed(Throwable error) {
        // Only an IOException counts as unreachable; an HTTP error answer from Retrofit is not
        // one, so it sets the flag to false.
        loginFailByErrorNet = error instanceof IOException;
    }

    /** Drops the session: afterwards the SDK counts as logged out until the next login. */
    public static void clear() {
        userLoggedIn = false;
        authToken = null;
        userId = null;
        memberId = null;
        memberType = -1;
        hwUserId = null;
        hwUserName = null;
        AppConfig.getCache().write(PersonalVipInfoEntity.CREATOR, null);
        lastHeartbeatTime = 0;
        // userLoginPending is not reset here, so a login already on its way stays marked.
        loginFailByErrorNet = false;
    }
}
