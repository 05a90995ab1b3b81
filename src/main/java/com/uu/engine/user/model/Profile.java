/*
 * BaseItem for a user profile: a nickname, an avatar URL and verified, premium and banned flags.
 * The three flags start false, and only their mark methods change them, each to true with no way
 * back. The string fields are stored as given.
 */
package com.uu.engine.user.model;

public final class Profile extends BaseItem {
    private String nickname;
    private String avatarUrl;

    private boolean verified;
    private boolean premium;
    private boolean banned;

    public final String getAvatarUrl() {
        return this.avatarUrl;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public final boolean isVerified() {
        return this.verified;
    }

    public final void markVerified() {
        this.verified = true;
    }

    public final boolean isPremium() {
        return this.premium;
    }

    public final void markPremium() {
        this.premium = true;
    }

    public final boolean isBanned() {
        return this.banned;
    }

    public final void markBanned() {
        this.banned = true;
    }
}
