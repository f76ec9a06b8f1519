// Stand-in for the Kakao SDK v1 (no Kakao service here): opening the session signs in the stand-in account
// (token "stub-kakao-token-1", which a backend replacement accepts as that Kakao user) and tells
// the registered callbacks on the main thread; no activity result is ever the SDK's.
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.kakao.auth.authorization.accesstoken.AccessToken;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Session {
    private static final Session CURRENT = new Session();
    private final List<ISessionCallback> callbacks = new CopyOnWriteArrayList<>();
    private AccessToken token;

    public static Session getCurrentSession() { return CURRENT; }

    public void addCallback(ISessionCallback callback) { callbacks.add(callback); }

    public void removeCallback(ISessionCallback callback) { callbacks.remove(callback); }

    public void open(AuthType authType, Activity activity) {
        token = new AccessToken("stub-kakao-token-1");
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ISessionCallback c : callbacks) c.onSessionOpened();
        });
    }

    public boolean isOpened() { return token != null; }

    public AccessToken getTokenInfo() { return token; }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) { return false; }

    public void close() { token = null; }
}
