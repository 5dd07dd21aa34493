/*
 * Carries one jump target in public, mutable fields with no checks, so any reference field may be
 * null. The single constructor copies its sixteen arguments in declaration order. Most of them are
 * Strings, so two swapped arguments still compile and only show up as a wrong jump.
 */
package gmcc.home.phm.bean;

import gmcc.home.phm.manager.VodType;

/**
 * 统一的跳转数据：PHM 元素或跳转链接转换后交给 ElementDataHelper 处理
 */
public class UnifyConverEntity {
    public String contentId;
    public VodType vodType;
    public String picture;
    public boolean isFree;
    public String name;
    public String introduce;
    /**
     * sitcomNo is a plain int, so nothing here marks it as unset. A caller with no episode number
     * must still pass some int value.
     */
    public int sitcomNo;
    public String gameId;
    public String htmlUrl;
    public String actionUrl;
    public String channelId;
    public String mediaId;
    public String liveUrl;
    public String liveId;
    public int isOrderVideo;
    public String showOrderNav;

    /**
     * Every argument is stored as given, with no copying or validation, so later changes through a
     * shared reference stay visible.
     */
    public UnifyConverEntity(String contentId, VodType vodType, String picture, boolean isFree, String name,
                             String introduce, int sitcomNo, String gameId, String htmlUrl, String actionUrl,
                             String channelId, String mediaId, String liveUrl, String liveId, int isOrderVideo,
                             String showOrderNav) {
        this.contentId = contentId;
        this.vodType = vodType;
        this.picture = picture;
        this.isFree = isFree;
        this.name = name;
        this.introduce = introduce;
        this.sitcomNo = sitcomNo;
        this.gameId = gameId;
        this.htmlUrl = htmlUrl;
        this.actionUrl = actionUrl;
        this.channelId = channelId;
        this.mediaId = mediaId;
        this.liveUrl = liveUrl;
        this.liveId = liveId;
        this.isOrderVideo = isOrderVideo;
        this.showOrderNav = showOrderNav;
    }
}
