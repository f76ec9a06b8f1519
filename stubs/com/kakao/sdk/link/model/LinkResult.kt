// Stand-in for the Kakao SDK v2's KakaoLink result (no KakaoTalk here, so none is ever made).
package com.kakao.sdk.link.model

import android.content.Intent

data class LinkResult(val intent: Intent, val warningMsg: Map<String, String>?, val argumentMsg: Map<String, String>?)
