// Stand-in for Twitter Kit (discontinued; no Twitter service here): a user's profile.
package com.twitter.sdk.android.core.models;

public class User {
    public final String email;
    public final String idStr;
    public final String name;
    public final String profileImageUrl;

    public User(String email, String idStr, String name, String profileImageUrl) {
        this.email = email;
        this.idStr = idStr;
        this.name = name;
        this.profileImageUrl = profileImageUrl;
    }
}
