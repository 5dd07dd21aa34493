package com.bratevel.teacher.jsapi;

/**
 * The JSON that a page hands to share(): what to share and where ("0" chat, "1" moments).
 */
public class ShareMessage {
    //0 网页，1 视频
    private String mediaType;
    private String needCallback;
    private String cabinetId;
    private String url;
    private String title;
    private String desc;
    private String thumbUrl;
    private String shareType;
    private byte[] thumbData;

    public String getMediaType() {
        return mediaType;
    }

    public String getNeedCallback() {
        return needCallback;
    }

    public String getCabinetId() {
        return cabinetId;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getShareType() {
        return shareType;
    }

    public byte[] getThumbData() {
        return thumbData;
    }
}
