/*
 * Holds a set of configuration entries, one SimpleConfigEntity per key, with Gson mapping each
 * @SerializedName key onto its field, and keeps one process-wide copy. setConfig writes a set into
 * CacheUtils and a static field; getConfig returns that static copy and, while it is null, tries
 * to rebuild it from the cache through CREATOR. The static getters take a key, resolve it to a
 * field of the shared copy through getSimpleConfig, and return its text value, an image URL or a
 * jump URL, or null, 0 or a caller default when anything on the way is missing. Parcelable support
 * lets a whole set go into the cache and back, provided fields are written and read in one fixed
 * order.
 */
package com.evledex.commonmodel.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.blankj.utilcode.util.CacheUtils;
import com.google.gson.annotations.SerializedName;

import gmcc.vod.sdk.NumberParser;

/**
 * Each instance is a flat bag of public, nullable SimpleConfigEntity fields. Any key absent from
 * the parsed JSON leaves its field null, so every reader must handle null.
 */
public class NewConfigSet implements Parcelable {

    /**
     * @Description: 从后台获取的系统数据
     */
    private static final String SYSTEM_CONFIG_INFO = "SYSTEM_CONFIG_INFO";

    //缓存双Key升级
    private static final String NEW_SYSTEM_CONFIG_INFO = "NEW_SYSTEM_CONFIG_INFO";

    @SerializedName("ADVERT_TOAST_NAME")
    public SimpleConfigEntity advertToastName;

    /**
     * No case in getSimpleConfig returns this field, so the key-based getters give null for it;
     * only direct field access reads it.
     */
    @SerializedName("P_PROFILE_OFF")
    public SimpleConfigEntity profileOff;

    @SerializedName("SMART_PROJECTION_SCREEN_TYPE")
    public SimpleConfigEntity projectionScreenType;

    @SerializedName("UPDATE_PULLDOWN")
    public SimpleConfigEntity updatePulldown;

    @SerializedName("UPDATE_PULLDOWN_SWITCH")
    public SimpleConfigEntity updatePulldownSwitch;

    @SerializedName("SMART_PROJECTION_HELP_HTML")
    public SimpleConfigEntity projectionHelpHtml;

    @SerializedName("PROJECTION_INSTALL_HTML")
    public SimpleConfigEntity projectionInstallHtml;

    @SerializedName("UNSUBSCRIBE")
    public SimpleConfigEntity unsubscribe;

    @SerializedName("WALK_SHOW")
    public SimpleConfigEntity walkShow;

    @SerializedName("USERMY_PROFIT_DATA")
    public SimpleConfigEntity usermyProfitData;

    @SerializedName("USERMY_PROFIT_BANNER_DATA")
    public SimpleConfigEntity usermyProfitBannerData;

    @SerializedName("USERMY_5G_DATA")
    public SimpleConfigEntity usermy5gData;

    @SerializedName("USERMY_PLAY_DATA")
    public SimpleConfigEntity usermyPlayData;

    @SerializedName("VIDEO_PAY_VALID_TIME_1")
    public SimpleConfigEntity videoValidTime;

    @SerializedName("PRICE_M1")
    public SimpleConfigEntity videoPrice;

    @SerializedName("PRICE_S1")
    public SimpleConfigEntity videoScore;


    /**
     * Like several fields in this block, not reachable through getSimpleConfig; callers need the
     * field itself.
     */
    @SerializedName("IM_APP_ID")
    public SimpleConfigEntity IMAppId;


    @SerializedName("IM_APP_SECRET_KEY")
    public SimpleConfigEntity IMAppSecretKey;


    @SerializedName("SHORT_VIDEO_UPLOAD_FTP_IP")
    public SimpleConfigEntity ftpHost;


    @SerializedName("SHORT_VIDEO_UPLOAD_FTP_PORT")
    public SimpleConfigEntity ftpPort;


    @SerializedName("SHORT_VIDEO_UPLOAD_FTP_USERNAME")
    public SimpleConfigEntity ftpUser;


    @SerializedName("SHORT_VIDEO_UPLOAD_FTP_PASSWORD")
    public SimpleConfigEntity ftpPwd;

    @SerializedName("MAX_VIDEO_SIZE")
    public SimpleConfigEntity maxVideoSize;

    /**
     * Gson takes the key from the annotation, so the trailing comment on the same line has no
     * effect on parsing.
     */
    @SerializedName("VIDEO_WATER_MARK_CP_INFO")// 视频水印CPID
    public SimpleConfigEntity videoWaterMarkCpInfo;

    @SerializedName("VIDEO_WATER_MARK_OPERATE_INFO")// 视频水印运营笔记
    public SimpleConfigEntity videoWaterMarkOperateInfo;

    @SerializedName("VIP_SHOW")
    public SimpleConfigEntity vipShowInfo;

    @SerializedName("HUAWEI_RECOMMEND_SCENE_IDS")
    public SimpleConfigEntity huaweiRecommendSceneIds;

    @SerializedName("VIDEO_PLAY_TIP_SPREAD_VIP")
    public SimpleConfigEntity videoPlayTipSpreadVip;

    @SerializedName("VIDEO_PLAY_TIP_FOLD_VIP")
    public SimpleConfigEntity videoPlayTipFoldVip;

    @SerializedName("VIDEO_PLAY_TIP_SPREAD_PAY")
    public SimpleConfigEntity videoPlayTipSpreadPay;

    @SerializedName("VIDEO_PLAY_TIP_FOLD_PAY")
    public SimpleConfigEntity videoPlayTipFoldPay;

    @SerializedName("VIDEO_PLAY_TIP_SPREAD_MULTI")
    public SimpleConfigEntity videoPlayTipSpreadMulti;

    @SerializedName("VIDEO_PLAY_TIP_FOLD_MULTI")
    public SimpleConfigEntity videoPlayTipFoldMulti;

    /**
     * Only reachable by direct field access; getSimpleConfig has no case for this key.
     */
    @SerializedName("SMART_TRYSEE_IN_ADVANCE")// 是否开启获取播放地址前进行试播(vip 付费或者包月用户变为试看状态)
    public SimpleConfigEntity tryseeInAdvance;

    @SerializedName("VIDEO_OPEN_VIP_TIP")
    public SimpleConfigEntity videoOpenVipTip;

    @SerializedName("PROGRESS_STYLE")
    public SimpleConfigEntity progressStyle;

    //白名单
    @SerializedName("WHITE_DEVICEID")
    public SimpleConfigEntity whiteDeviceId;

    @SerializedName("SMART_ACTION_BAR_CONFIG")
    public SimpleConfigEntity actionBarConfig;

    @SerializedName("SMART_ACTION_BAR_TITLE")
    public SimpleConfigEntity actionBarTextColorConfig;

    @SerializedName("IS_SHOW_SEARCH_BUTTON")
    public SimpleConfigEntity isShowSearchButton;

    @SerializedName("ACTOR_INF_IS_SHOW_ANDROID")
    public SimpleConfigEntity showActorList;


    @SerializedName("SMART_ANDROID_VIDEO_LOADING")
    public SimpleConfigEntity videoLoadingAnimation;

    @SerializedName("PRIVACY_CODE")
    public SimpleConfigEntity privacyCode;

    /**
     * Gson matches this key exactly, spaces included, so the JSON must contain the same spaced
     * text.
     */
    @SerializedName("Privacy Policy Tips")
    public SimpleConfigEntity privacyPolicyTips;

    @SerializedName("BULLETSCREEN_SWITCH")
    public SimpleConfigEntity bulletscreenSwitch;

    @SerializedName("SMART_VIDEO_HOT_SEARCH")
    public SimpleConfigEntity videoHotSearch;

    @SerializedName("SMART_ANDROID_VIDEO_LOADING_TEXT")
    public SimpleConfigEntity videoLoadingText;

    @SerializedName("PRIVACY_POLICY")
    public SimpleConfigEntity privacyPolicy;

    @SerializedName("VIDEO_ADVERTISING_ENTRANCE")
    public SimpleConfigEntity mVideoAdvertisingEntrance;

    @SerializedName("VIDEO_CHAT_ROOM_BACKGROUND")
    public SimpleConfigEntity mVideoChatRoomBackground;

    /**
     * The key mixes upper and lower case; JSON keys and switch cases are both case-sensitive, so
     * the casing must match exactly.
     */
    @SerializedName("SMART_searchCPID_1")
    public SimpleConfigEntity mSearchCpId;

    /**
     * Not listed in getSimpleConfig, so lookups by this key return null.
     */
    @SerializedName("seachIDforYK")
    public SimpleConfigEntity mYoukuSearchCpId;

    @SerializedName("CPID_FOR_TV")
    public SimpleConfigEntity mYHCpId;

    @SerializedName("SUBSCRIPT_Android")
    public SimpleConfigEntity mMarkConfig;

    @SerializedName("SDK_VIDEO_DOWNLOAD_MAX_SPEED")
    public SimpleConfigEntity maxDownloadSpeed;

    @SerializedName("H5_INVOKE_INTERFACE_FREQUENCY_2")
    public SimpleConfigEntity h5InvokeFrequency;

    @SerializedName("FLOATING_POSTER")
    public SimpleConfigEntity floatingPoster;

    @SerializedName("CPIDFOR_IPTV")
    public SimpleConfigEntity IPTVCpId;
    @SerializedName("IS_OPEN_HUAWEI_SEQ")// 华为获取开机预置剧
    public SimpleConfigEntity isOpenHuaweiSEQ;

    @SerializedName("HOME_CONTINUES_PLAY_STATUS")//精选继续观看
    public SimpleConfigEntity isContinuedStatus;
    @SerializedName("RANDOM_BARRAGE")//弹幕内容
    public SimpleConfigEntity barrageConfig;
    @SerializedName("VIRTUAL_VISITS")//phone home页地址url
    public SimpleConfigEntity homeH5Url;

    @SerializedName("TRANS_TO_GRAY")//开启灰度展示
    public SimpleConfigEntity grayConfig;
    @SerializedName("RESOLUTION")//播放清晰度
    public SimpleConfigEntity videoResolution;
    @SerializedName("SMART_SPECIALTOPIC_SEARCH")//修改精选首页数据
    public SimpleConfigEntity searchTopic;

    @SerializedName("CITY_AR_SHOW_GUIDE_H5")//AR指南H5
    public SimpleConfigEntity cityARGuideH5;

    @SerializedName("SMALL_VIDEO_HOT_SEARCH")//小视频热搜
    public SimpleConfigEntity smallVideoHotSearch;

    /**
     * getSimpleConfig has a case with this same mixed-case string, so
     * getConfigValue("Videokeyword") resolves to this field.
     */
    @SerializedName("Videokeyword")//小视频热搜
    public SimpleConfigEntity smallVideoSearchKey;

    @SerializedName("SMART_PLAYER_priority")
    public SimpleConfigEntity videoResolutionPriority;

    @SerializedName("SMART_SAFE_CHECK")//安全检测
    public SimpleConfigEntity safeCheck;

    @SerializedName("SKIP_OPEN_VIP")//竖屏跳过是否开通vip
    public SimpleConfigEntity verticalVipConfig;


    @SerializedName("HUAWEI_RECOMMEND_NONDISPLAYCPID_ZHYT")
    public SimpleConfigEntity filterRecommendVideo;

    /**
     * A no-argument constructor that Gson can use; it leaves every field null until the parser
     * fills in the keys present in the JSON.
     */
    public NewConfigSet() {
    }

    /**
     * @Description: 获取int参数配置
     */
    public static int getIntConfigValue(String key, int defaultValue) {
        // Goes through the key lookup, so an unknown key, a missing config or an empty value all
        // arrive here as null.
        String value = getConfigValue(key);
        // Null and "" both return defaultValue straight away without calling the parser. Example:
        // a missing entry with default 5 gives 5.
        if (TextUtils.isEmpty(value))
            return defaultValue;
        // Non-empty text is handed to NumberParser.parseInt with the same defaultValue as its
        // fallback, so "30" is parsed and other text is left to that parser.
        return NumberParser.parseInt(value, defaultValue);
    }

    /**
     * @Description: 获取参数配置信息
     */
    public static String getConfigValue(String key) {
        // A null default means a missing or empty entry reaches the caller as null.
        return getConfigValue(key, null);
    }

    /**
     * @Description: 获取参数配置信息
     */
    public static String getConfigValue(String key, String defaultValue) {
        // Returns null when the config is not loaded, the key has no case, or the field was never
        // filled.
        SimpleConfigEntity entity = getSimpleConfig(key);
        if (entity == null)
            return defaultValue;
        else {
            // An empty string is treated like a missing value. For example, a value of "" with
            // default "1" returns "1", while a value of "0" is returned as "0".
            if (TextUtils.isEmpty(entity.value))
                return defaultValue;
            return entity.value;
        }
    }

    /**
     * @Description: 获取参数配置信息
     */
    @Deprecated
    public static String getConfigValue(SimpleConfigEntity entity) {
        // Reads the value straight from an entity the caller already holds, so it skips the key
        // lookup and gives no default fallback; an empty string comes back unchanged.
        return entity == null ? null : entity.value;
    }

    /**
     * @Description: 获取图片信息列表中的第一个图片地址
     */
    public static String getFirstImageUrl(String key) {
        // Same as getImageUrl with position 0, so an empty or missing image list gives null.
        return getImageUrl(0, key);
    }

    /**
     * @Description: 获取图片信息列表的个数
     */
    public static int getImageSize(String key) {
        // Counts images of the entity resolved by key; a missing config, unknown key or absent
        // list all count as 0, so callers can loop from 0 to this size.
        SimpleConfigEntity entity = getSimpleConfig(key);
        if (entity == null || entity.images == null)
            return 0;
        return entity.images.size();
    }

    /**
     * @Description: 获取图片信息列表中指定位置的图片地址
     */
    public static String getImageUrl(int position, String key) {

        // Resolves the key through getSimpleConfig, so it reads the current shared config set.
        SimpleConfigEntity entity = getSimpleConfig(key);
        // Checks in order: the entity, then its list, then emptiness, then the upper bound.
        // Example: with 2 images, position 1 returns the second URL and position 2 returns null.
        if (entity == null || entity.images == null || entity.images.size() == 0 || position >= entity.images.size())
            return null;
        // The element's imageUrl may itself be null; it is returned as it stands.
        return entity.images.get(position).imageUrl;
    }

    /**
     * @Description: 获取跳转列表中的第一个跳转地址
     */
    public static String getFirstJumpUrl(String key) {
        // Same as getJumpUrl with position 0, so an absent or empty url list gives null.
        return getJumpUrl(0, key);
    }

    /**
     * @Description: 获取跳转信息列表中的指定跳转地址
     */
    public static String getJumpUrl(int position, String key) {

        // Uses the same key lookup as the image getters, but reads the urls list instead of
        // images.
        SimpleConfigEntity entity = getSimpleConfig(key);
        // Same guard chain as getImageUrl. Example: with 3 urls, position 0 gives the first url
        // and position 3 returns null.
        if (entity == null || entity.urls == null || entity.urls.size() == 0 || position >= entity.urls.size())
            return null;
        return entity.urls.get(position).url;
    }

    public static SimpleConfigEntity getSimpleConfig(String key) {
        // Goes through getConfig, so the first lookup may load the set from the cache, and it
        // takes the class lock.
        NewConfigSet config = getConfig();
        if (config == null) {
            // Before any set is stored or cached, every lookup ends here and all getters fall back
            // to their defaults.
            return null;
        }
        //若新增配置只需补充case处理
        switch (key) {
            // Each case string must equal the field's @SerializedName key exactly, case included,
            // or lookups by the annotated key miss.
            case "CPID_FOR_TV":
                return config.mYHCpId;
            case "SMART_ANDROID_VIDEO_LOADING"://视频加载动画
                return config.videoLoadingAnimation;
            case "BULLETSCREEN_SWITCH"://弹幕开关
                return config.bulletscreenSwitch;
            case "SMART_VIDEO_HOT_SEARCH"://热搜词
                return config.videoHotSearch;
            case "SMART_ANDROID_VIDEO_LOADING_TEXT"://加载词
                return config.videoLoadingText;
            case "RANDOM_BARRAGE"://弹幕内容
                return config.barrageConfig;
            case "VIDEO_ADVERTISING_ENTRANCE"://广告入口开关
                return config.mVideoAdvertisingEntrance;
            case "VIDEO_CHAT_ROOM_BACKGROUND"://视频聊天室背景图
                return config.mVideoChatRoomBackground;
            case "PROGRESS_STYLE":
                return config.progressStyle;
            case "PRIVACY_CODE":
                return config.privacyCode;
            case "SMART_ACTION_BAR_CONFIG":
                return config.actionBarConfig;
            case "SMART_ACTION_BAR_TITLE":
                return config.actionBarTextColorConfig;
            case "HOME_CONTINUES_PLAY_STATUS":// 首页继续观看开关
                return config.isContinuedStatus;
            case "IS_SHOW_SEARCH_BUTTON":
                return config.isShowSearchButton;
            case "HUAWEI_RECOMMEND_NONDISPLAYCPID_ZHYT":// 华为推荐长视频不显示cpid
                return config.filterRecommendVideo;
            case "ADVERT_TOAST_NAME":
                return config.advertToastName;
            case "UPDATE_PULLDOWN":
                return config.updatePulldown;
            case "UPDATE_PULLDOWN_SWITCH":
                return config.updatePulldownSwitch;
            case "SMART_PROJECTION_HELP_HTML":
                return config.projectionHelpHtml;
            case "PROJECTION_INSTALL_HTML":
                return config.projectionInstallHtml;
            case "USERMY_5G_DATA":
                return config.usermy5gData;
            case "VIRTUAL_VISITS":// app vod 虚拟访问地址
                return config.homeH5Url;
            case "TRANS_TO_GRAY":// 开启灰度展示
                return config.grayConfig;
            case "RESOLUTION"://清晰度列表
                return config.videoResolution;
            case "SMART_SPECIALTOPIC_SEARCH":// 精选页配置投放内容
                return config.searchTopic;
            case "CITY_AR_SHOW_GUIDE_H5":
                return config.cityARGuideH5;
            case "SMALL_VIDEO_HOT_SEARCH"://小视频热搜词
                return config.smallVideoHotSearch;
            case "Videokeyword"://小视频热搜词
                return config.smallVideoSearchKey;
            case "SMART_PLAYER_priority":
                return config.videoResolutionPriority;
            case "SMART_SAFE_CHECK":
                return config.safeCheck;
            case "SMART_PROJECTION_SCREEN_TYPE":
                return config.projectionScreenType;
            case "FLOATING_POSTER":// 浮层海报
                return config.floatingPoster;
            case "CPIDFOR_IPTV":// iptv指定cpid
                return config.IPTVCpId;
            case "IS_OPEN_HUAWEI_SEQ":// 华为获取开机预置剧开关
                return config.isOpenHuaweiSEQ;
            case "SKIP_OPEN_VIP":// 竖屏开通vip是否跳过关注，开关
                return config.verticalVipConfig;
            case "H5_INVOKE_INTERFACE_FREQUENCY_2":
                return config.h5InvokeFrequency;
            case "WHITE_DEVICEID":
                return config.whiteDeviceId;
            case "VIDEO_OPEN_VIP_TIP":
                return config.videoOpenVipTip;
        }
        // Reached for any key without a case, including keys whose fields exist but are not mapped
        // above.
        return null;
    }

    /**
     * @Description: 设置全局默认参数配置信息
     */
    public static synchronized void setConfig(NewConfigSet config) {
        // Drops any entry left under the older key, so only NEW_SYSTEM_CONFIG_INFO holds a stored
        // config.
        CacheUtils.getInstance().remove(SYSTEM_CONFIG_INFO);
        // Persists the set through CacheUtils, which stores it via writeToParcel, so a later
        // process can rebuild it in getConfig.
        CacheUtils.getInstance().put(NEW_SYSTEM_CONFIG_INFO, config);
        // Updates the in-memory copy last, so calls that follow see the new set at once without
        // reading the cache again.
        sNewConfigSet = config;
    }

    /**
     * Shared in-memory config set, read and written only inside the synchronized setConfig and
     * getConfig. It stays null until one of them succeeds.
     */
    private static NewConfigSet sNewConfigSet;

    /**
     * @return
     * @Description: 获取全局默认参数配置信息
     */
    public static synchronized NewConfigSet getConfig() {
        // The try only wraps the cache read, so a failure there leaves the static field as it was.
        try {
            // Loads only when nothing is held yet; once set, the cache is not read again until the
            // process restarts or setConfig runs. A null result from the cache leaves the field
            // null, so the next call tries again.
            if (sNewConfigSet == null) {
                // Rebuilds the set with CREATOR, which runs the Parcel constructor and reads
                // fields in writeToParcel's order.
                sNewConfigSet = CacheUtils.getInstance().getParcelable(NEW_SYSTEM_CONFIG_INFO, CREATOR);
            }
        } catch (Exception e) {
            // The exception is printed and swallowed, so callers get the current field, null if
            // nothing was loaded, rather than an error.
            e.printStackTrace();
        }
        return sNewConfigSet;
    }
    /**
     * Factory that the cache read in getConfig and Android's parcel machinery use to rebuild
     * instances.
     */
    public static final Creator<NewConfigSet> CREATOR = new Creator<NewConfigSet>() {
        @Override
        public NewConfigSet createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which must mirror writeToParcel field for
            // field.
            return new NewConfigSet(in);
        }

        @Override
        public NewConfigSet[] newArray(int size) {
            // Array factory required by Parcelable.Creator; the slots start out null.
            return new NewConfigSet[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0, meaning no special contents such as file descriptors are written by
        // writeToParcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes every field as a nested Parcelable in a fixed order that the Parcel constructor
        // reads back one for one. A null field is written as a null marker and read back as null.
        dest.writeParcelable(this.advertToastName, flags);
        dest.writeParcelable(this.profileOff, flags);
        dest.writeParcelable(this.projectionScreenType, flags);
        dest.writeParcelable(this.updatePulldown, flags);
        dest.writeParcelable(this.updatePulldownSwitch, flags);
        dest.writeParcelable(this.projectionHelpHtml, flags);
        dest.writeParcelable(this.projectionInstallHtml, flags);
        dest.writeParcelable(this.unsubscribe, flags);
        dest.writeParcelable(this.walkShow, flags);
        dest.writeParcelable(this.usermyProfitData, flags);
        dest.writeParcelable(this.usermyProfitBannerData, flags);
        dest.writeParcelable(this.usermy5gData, flags);
        dest.writeParcelable(this.usermyPlayData, flags);
        dest.writeParcelable(this.videoValidTime, flags);
        dest.writeParcelable(this.videoPrice, flags);
        dest.writeParcelable(this.videoScore, flags);
        dest.writeParcelable(this.IMAppId, flags);
        dest.writeParcelable(this.IMAppSecretKey, flags);
        dest.writeParcelable(this.ftpHost, flags);
        dest.writeParcelable(this.ftpPort, flags);
        dest.writeParcelable(this.ftpUser, flags);
        dest.writeParcelable(this.ftpPwd, flags);
        dest.writeParcelable(this.maxVideoSize, flags);
        dest.writeParcelable(this.videoWaterMarkCpInfo, flags);
        dest.writeParcelable(this.videoWaterMarkOperateInfo, flags);
        dest.writeParcelable(this.vipShowInfo, flags);
        dest.writeParcelable(this.huaweiRecommendSceneIds, flags);
        dest.writeParcelable(this.videoPlayTipSpreadVip, flags);
        dest.writeParcelable(this.videoPlayTipFoldVip, flags);
        dest.writeParcelable(this.videoPlayTipSpreadPay, flags);
        dest.writeParcelable(this.videoPlayTipFoldPay, flags);
        dest.writeParcelable(this.videoPlayTipSpreadMulti, flags);
        dest.writeParcelable(this.videoPlayTipFoldMulti, flags);
        dest.writeParcelable(this.tryseeInAdvance, flags);
        dest.writeParcelable(this.videoOpenVipTip, flags);
        dest.writeParcelable(this.progressStyle, flags);
        dest.writeParcelable(this.whiteDeviceId, flags);
        dest.writeParcelable(this.actionBarConfig, flags);
        dest.writeParcelable(this.actionBarTextColorConfig, flags);
        dest.writeParcelable(this.isShowSearchButton, flags);
        dest.writeParcelable(this.showActorList, flags);
        dest.writeParcelable(this.videoLoadingAnimation, flags);
        dest.writeParcelable(this.privacyCode, flags);
        dest.writeParcelable(this.privacyPolicyTips, flags);
        dest.writeParcelable(this.bulletscreenSwitch, flags);
        dest.writeParcelable(this.videoHotSearch, flags);
        dest.writeParcelable(this.videoLoadingText, flags);
        dest.writeParcelable(this.privacyPolicy, flags);
        dest.writeParcelable(this.mVideoAdvertisingEntrance, flags);
        dest.writeParcelable(this.mVideoChatRoomBackground, flags);
        dest.writeParcelable(this.mSearchCpId, flags);
        dest.writeParcelable(this.mYoukuSearchCpId, flags);
        dest.writeParcelable(this.mYHCpId, flags);
        dest.writeParcelable(this.mMarkConfig, flags);
        dest.writeParcelable(this.maxDownloadSpeed, flags);
        dest.writeParcelable(this.h5InvokeFrequency, flags);
        dest.writeParcelable(this.floatingPoster, flags);
        dest.writeParcelable(this.IPTVCpId, flags);
        dest.writeParcelable(this.isOpenHuaweiSEQ, flags);
        dest.writeParcelable(this.isContinuedStatus, flags);
        dest.writeParcelable(this.barrageConfig, flags);
        dest.writeParcelable(this.homeH5Url, flags);
        dest.writeParcelable(this.grayConfig, flags);
        dest.writeParcelable(this.videoResolution, flags);
        dest.writeParcelable(this.searchTopic, flags);
        dest.writeParcelable(this.cityARGuideH5, flags);
        dest.writeParcelable(this.smallVideoHotSearch, flags);
        dest.writeParcelable(this.smallVideoSearchKey, flags);
        dest.writeParcelable(this.videoResolutionPriority, flags);
        dest.writeParcelable(this.safeCheck, flags);
        dest.writeParcelable(this.filterRecommendVideo, flags);
        // The last two writes, filterRecommendVideo then verticalVipConfig, differ from the order
        // of the field declarations; the constructor reads them in this same order, and any new
        // field must be added at the same position in both methods.
        dest.writeParcelable(this.verticalVipConfig, flags);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; there are no field tags, so a
     * moved or missing line shifts every later value onto the wrong field.
     */
    public NewConfigSet(Parcel in) {
        // The class loader of SimpleConfigEntity lets readParcelable find that class when
        // rebuilding each nested entry.
        this.advertToastName = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.profileOff = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.projectionScreenType = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.updatePulldown = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.updatePulldownSwitch = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.projectionHelpHtml = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.projectionInstallHtml = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.unsubscribe = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.walkShow = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.usermyProfitData = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.usermyProfitBannerData = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.usermy5gData = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.usermyPlayData = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.videoValidTime = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.videoPrice = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.videoScore = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.IMAppId = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.IMAppSecretKey = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.ftpHost = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.ftpPort = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.ftpUser = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.ftpPwd = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.maxVideoSize = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.videoWaterMarkCpInfo = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.videoWaterMarkOperateInfo = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.vipShowInfo = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.huaweiRecommendSceneIds = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.videoPlayTipSpreadVip = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.videoPlayTipFoldVip = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.videoPlayTipSpreadPay = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.videoPlayTipFoldPay = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.videoPlayTipSpreadMulti = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.videoPlayTipFoldMulti = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.tryseeInAdvance = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.videoOpenVipTip = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.progressStyle = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.whiteDeviceId = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.actionBarConfig = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.actionBarTextColorConfig = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.isShowSearchButton = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.showActorList = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.videoLoadingAnimation = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.privacyCode = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.privacyPolicyTips = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.bulletscreenSwitch = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.videoHotSearch = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.videoLoadingText = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.privacyPolicy = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.mVideoAdvertisingEntrance = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.mVideoChatRoomBackground = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.mSearchCpId = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.mYoukuSearchCpId = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.mYHCpId = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.mMarkConfig = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.maxDownloadSpeed = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.h5InvokeFrequency = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.floatingPoster = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.IPTVCpId = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.isOpenHuaweiSEQ = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.isContinuedStatus = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.barrageConfig = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.homeH5Url = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.grayConfig = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.videoResolution = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.searchTopic = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.cityARGuideH5 = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.smallVideoHotSearch = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.smallVideoSearchKey = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.videoResolutionPriority = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.safeCheck = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.filterRecommendVideo = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
        this.verticalVipConfig = in.readParcelable(SimpleConfigEntity.class.getClassLoader());
    }


}
