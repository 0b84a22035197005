package com.quameno.ocking.model;

/**
 * The logged-in user, the "data" of the login replies. Kept in Common and saved as JSON under
 * "userInfo".
 */
public class UserBean {

    private String token;
    private String userName;
    private String mobile;
    private String avatar;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
