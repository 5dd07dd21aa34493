/*
 * Plain public fields with no logic; PersonalVipInfoEntity extends it to carry them through a
 * Parcel.
 */
package gmcc.g5.entity;

/**
 * The user's VIP badge: level, name, icon and status (0 active).
 */
public class UserVipIconEntity {
    public int level;
    public String name;
    public String icon;
    public int status;
}
