package gmcc.g5.retrofit.entity;

/**
 * The session that a guest or user login or a heartbeat gives: its token, the user (empty for a
 * guest) and the seconds until the next heartbeat.
 */
public class SessionEntity {
    public String authToken;
    public String userId;
    public String memberId;
    public int memberType = -1;
    public String hwUserId;
    public String hwUserName;
    public String nextCallInterval;
}
