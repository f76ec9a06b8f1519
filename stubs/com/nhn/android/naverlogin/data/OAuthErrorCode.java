// Stand-in for the Naver login SDK (no Naver service here): login error codes.
package com.nhn.android.naverlogin.data;

public enum OAuthErrorCode {
    NONE("none"), CLIENT_USER_CANCEL("user_cancel"), NOT_LOGGED_IN("not_logged_in");

    private final String code;

    OAuthErrorCode(String code) { this.code = code; }

    public String getCode() { return code; }
}
