// Stand-in for the Kakao SDK v1 (no Kakao service here): a failed session open.
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {
    public KakaoException(String message) { super(message); }
}
