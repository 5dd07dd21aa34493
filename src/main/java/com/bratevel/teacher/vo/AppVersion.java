/*
 * Carries version-check data for the app: two Integer flags, a version code and description as
 * strings, and one download link each for iOS and Android. It has no logic of its own. Every field
 * is set and read only through its plain accessors, and stays null until it is set.
 */
package com.bratevel.teacher.vo;

public class AppVersion {
    /**
     * Integer rather than int, so a flag missing from the source stays null; callers that compare
     * it as an int must guard against unboxing null.
     */
    private Integer isNew;
    private Integer isForce;
    private String newVersionCode;
    private String newVersionDesc;
    private String iosLink;
    private String androidLink;

    public Integer getIsNew() {
        return isNew;
    }

    public void setIsNew(Integer isNew) {
        this.isNew = isNew;
    }

    public Integer getIsForce() {
        return isForce;
    }

    public void setIsForce(Integer isForce) {
        this.isForce = isForce;
    }

    public String getNewVersionCode() {
        return newVersionCode;
    }

    public void setNewVersionCode(String newVersionCode) {
        this.newVersionCode = newVersionCode;
    }

    public String getNewVersionDesc() {
        return newVersionDesc;
    }

    public void setNewVersionDesc(String newVersionDesc) {
        this.newVersionDesc = newVersionDesc;
    }

    public String getIosLink() {
        return iosLink;
    }

    public void setIosLink(String iosLink) {
        this.iosLink = iosLink;
    }

    public String getAndroidLink() {
        return androidLink;
    }

    public void setAndroidLink(String androidLink) {
        this.androidLink = androidLink;
    }
}
