/*
 * memberType starts at -1, so an instance built without it keeps -1 rather than 0.
 * nextCallInterval is a string and must be parsed before it can be used as seconds.
 */
package gmcc.g5.retrofit.entity;

import gmcc.g5.retrofit.entity.personal.PersonalVipInfoEntity;

/**
 * The session that a guest or user login or a heartbeat gives: its token, the user (empty for a
 * guest) with its VIP badge and the seconds until the next heartbeat.
 */
public class SessionEntity {
    public String authToken;
    public String userId;
    public String memberId;
    public int memberType = -1;
    public String hwUserId;
    public String hwUserName;
    /** The member's VIP badge; null for no member. */
    public PersonalVipInfoEntity vipInfo;
    public String nextCallInterval;
}
