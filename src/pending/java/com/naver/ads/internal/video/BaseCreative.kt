package com.naver.ads.internal.video

import ci.Creative
import com.naver.ads.video.vast.raw.Extension
import com.naver.ads.video.vast.raw.UniversalAdId

/**
 * [Creative]의 공통 속성을 보관하고, 타입별 Creative가 구현할 [build]와 [accept]를 정의하는 베이스 클래스이다.
 */
abstract class BaseCreative<T>(creative: Creative) {
    /**
     * These values are read from creative once at construction, and T is the type that build
     * returns for each creative kind.
     */
    val id: String = creative.id
    val adId: String = creative.adId
    val sequence: Int? = creative.sequence
    val apiFramework: String = creative.apiFramework
    val universalAdIds: List<UniversalAdId> = creative.universalAdIds
    val creativeExtensions: List<Extension> = creative.creativeExtensions

    /**
     * 최종 결과물을 만들기 위한 [build] 함수를 구현해야 한다.
     */
    abstract fun build(): T

    /**
     * Creative를 타입에 따라 처리할 수 있도록 [CreativeVisitor]를 받아들이는 [accept] 함수를 구현해야 한다.
     */
    abstract fun accept(visitor: CreativeVisitor)
}
