// Stand-in for the Kakao SDK v2 (no Kakao service here): the profile of the stand-in account.
package com.kakao.sdk.user.model

data class User(val id: Long?)
