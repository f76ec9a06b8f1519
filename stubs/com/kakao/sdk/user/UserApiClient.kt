// Stand-in for the Kakao SDK v2's UserApiClient (no Kakao service here): KakaoTalk is never installed;
// account login answers the one stand-in account (token "stub-kakao-token-1", user id 1), which a
// backend replacement accepts as that Kakao user; me() answers that user once logged in;
// logout forgets the token.
package com.kakao.sdk.user

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.user.model.User

class UserApiClient private constructor() {
    private var token: OAuthToken? = null

    fun isKakaoTalkLoginAvailable(context: Context): Boolean = false

    fun loginWithKakaoTalk(context: Context, requestCode: Int = 0, callback: (OAuthToken?, Throwable?) -> Unit) {
        post { callback(null, IllegalStateException("KakaoTalk is not installed")) }
    }

    fun loginWithKakaoAccount(context: Context, callback: (OAuthToken?, Throwable?) -> Unit) {
        val issued = OAuthToken("stub-kakao-token-$ACCOUNT_ID", "stub-kakao-refresh-$ACCOUNT_ID")
        token = issued
        post { callback(issued, null) }
    }

    fun me(callback: (User?, Throwable?) -> Unit) {
        val current = token
        post {
            if (current == null) callback(null, IllegalStateException("not logged in"))
            else callback(User(ACCOUNT_ID), null)
        }
    }

    fun logout(callback: (Throwable?) -> Unit) {
        token = null
        post { callback(null) }
    }

    private fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    companion object {
        private const val ACCOUNT_ID = 1L
        val instance: UserApiClient by lazy { UserApiClient() }
    }
}
