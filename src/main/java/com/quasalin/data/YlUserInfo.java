/*
 * Six string fields filled one by one through setters, with no getters or derived values. The
 * inherited toJson serializes them together with msg, so a user sent without some field set simply
 * lacks that key.
 */
package com.quasalin.data;

/**
 * Logged-in user sent back to the game as JSON.
 */
public class YlUserInfo extends YlErr {
    private String userId;
    private String ylUid;
    private String userName;
    private String email;
    private String token;
    private String extInfo;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setYlUid(String ylUid) {
        this.ylUid = ylUid;
    }
}
