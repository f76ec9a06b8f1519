// Stand-in for the Kakao SDK v1 (no Kakao service here): how a session is opened.
package com.kakao.auth;

public enum AuthType { KAKAO_TALK, KAKAO_ACCOUNT, KAKAO_LOGIN_ALL }
