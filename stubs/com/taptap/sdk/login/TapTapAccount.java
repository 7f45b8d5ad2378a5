// Stand-in for the TapTap SDK's TapTapAccount (not the real SDK): holds what it is built with.
package com.taptap.sdk.login;

public final class TapTapAccount {
    private final String openId;
    private final String unionId;
    private final String name;
    private final String avatar;
    private final String email;

    public TapTapAccount(String openId, String unionId, String name, String avatar, String email) {
        this.openId = openId;
        this.unionId = unionId;
        this.name = name;
        this.avatar = avatar;
        this.email = email;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }
}
