/*
 * Current VIP level, name, icon and active flag, read from the app cache at construction; a status
 * of 0 maps to active.
 */
package gmcc.vod.sdk;

import gmcc.g5.entity.UserVipIconEntity;
import gmcc.g5.retrofit.entity.personal.PersonalVipInfoEntity;

public class VipInfo {
    public int level;
    public String name;
    public String icon;
    public boolean active;

    public VipInfo() {
        //会员信息接口的用户vip字段
        UserVipIconEntity vipIconEntity = (UserVipIconEntity)AppConfig.getCache().read(PersonalVipInfoEntity.CREATOR);
        this.level = vipIconEntity.level;
        this.name = vipIconEntity.name;
        this.icon = vipIconEntity.icon;
        this.active = vipIconEntity.status == 0;
    }
}
