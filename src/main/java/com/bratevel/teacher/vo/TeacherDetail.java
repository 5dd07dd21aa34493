package com.bratevel.teacher.vo;

/**
 * One teacher record, one per school of the account (message.users[] of the login reply).
 */
public class TeacherDetail {
    private Long userId;
    private String orgId;
    private String orgName;
    private String userName;
    private String post;
    private String posts;
    private Integer gender;
    private String avatar;

    public Long getUserId() {
        return userId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getUserName() {
        return userName;
    }

    public String getPost() {
        return post;
    }

    public String getPosts() {
        return posts;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
