// Stand-in for the Kakao SDK v1 (no Kakao service here): the account part of a profile (email and the profile JSON).
package com.kakao.usermgmt.response.model;

import org.json.JSONObject;

public class UserAccount {
    private final String email;
    private final JSONObject json;

    public UserAccount(String email, JSONObject json) {
        this.email = email;
        this.json = json;
    }

    public String getEmail() { return email; }

    /** The account as JSON, with its "profile" object. */
    public JSONObject getJson() { return json; }
}
