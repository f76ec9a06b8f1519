// Stand-in for the Kakao SDK v1 (no Kakao service here): hears a session open.
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public interface ISessionCallback {
    void onSessionOpened();
    void onSessionOpenFailed(KakaoException exception);
}
