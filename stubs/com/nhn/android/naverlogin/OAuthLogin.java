// Stand-in for the Naver login SDK (no Naver service here): login answers the one stand-in account (access token
// "stub-naver-token-1", which a backend replacement accepts as that Naver user); the profile API
// answers that account's id; logout clears the token.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import com.nhn.android.naverlogin.data.OAuthErrorCode;

public class OAuthLogin {
    private static final OAuthLogin INSTANCE = new OAuthLogin();
    private static final String ACCOUNT_ID = "1";
    private static final long TOKEN_LIFETIME_SECONDS = 3600;
    private String accessToken;
    private String refreshToken;
    private long expiresAt;
    private OAuthErrorCode lastError = OAuthErrorCode.NONE;
    private boolean initialized;

    public static OAuthLogin getInstance() { return INSTANCE; }

    public void init(Context context, String clientId, String clientSecret, String clientName) { initialized = true; }

    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        if (!initialized) {
            lastError = OAuthErrorCode.CLIENT_USER_CANCEL;
            handler.sendEmptyMessage(0);
            return;
        }
        accessToken = "stub-naver-token-" + ACCOUNT_ID;
        refreshToken = "stub-naver-refresh-" + ACCOUNT_ID;
        expiresAt = System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_SECONDS;
        lastError = OAuthErrorCode.NONE;
        handler.sendEmptyMessage(1);
    }

    public String getAccessToken(Context context) { return accessToken; }
    public String getRefreshToken(Context context) { return refreshToken; }
    public long getExpiresAt(Context context) { return expiresAt; }
    public String getTokenType(Context context) { return accessToken == null ? null : "bearer"; }
    public OAuthErrorCode getLastErrorCode(Context context) { return lastError; }
    public String getLastErrorDesc(Context context) { return lastError == OAuthErrorCode.NONE ? "" : lastError.name(); }

    /** The profile API (nid/me): answers the stand-in account for its own token, an auth error otherwise. */
    public String requestApi(Context context, String token, String url) {
        if (token == null || !token.equals(accessToken)) {
            return "{\"resultcode\":\"024\",\"message\":\"Authentication failed\"}";
        }
        return "{\"resultcode\":\"00\",\"message\":\"success\",\"response\":{\"id\":\"" + ACCOUNT_ID + "\"}}";
    }

    public void logout(Context context) {
        accessToken = null;
        refreshToken = null;
        expiresAt = 0;
        lastError = OAuthErrorCode.NOT_LOGGED_IN;
    }
}
