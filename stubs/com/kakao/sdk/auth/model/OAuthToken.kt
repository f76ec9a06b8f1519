// Stand-in for the Kakao SDK v2 (no Kakao service here): the token the stand-in login hands out.
package com.kakao.sdk.auth.model

data class OAuthToken(val accessToken: String, val refreshToken: String)
