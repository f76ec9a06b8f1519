package com.naver.gfpsdk

import androidx.annotation.Keep
import com.naver.gfpsdk.internal.GfpLogger
import com.naver.gfpsdk.internal.properties.SdkProperties
import com.naver.gfpsdk.mediation.GfpProviderOptions

/**
 * 개별 매개변수를 업데이트하는 데 사용할 SDK 속성을 위한 빌더입니다.
 *
 * @param properties the [SdkProperties] whose values the builder starts from
 */
@Keep
class SdkPropertiesBuilder internal constructor(properties: SdkProperties) {
    private var logLevel: GfpLogger.LogLevel
    private var bannerAdRequestTimeout: Long
    private var videoAdRequestTimeout: Long
    private var unifiedAdRequestTimeout: Long
    private var rewardedAdRequestTimeout: Long
    private var interstitialAdRequestTimeout: Long
    private var providerOptionsSet: MutableSet<GfpProviderOptions>

    /**
     * Starts from the given properties. The option set is copied into a new mutable set, so adding
     * options here never changes the source set.
     */
    init {
        logLevel = properties.logLevel
        bannerAdRequestTimeout = properties.bannerAdRequestTimeout
        videoAdRequestTimeout = properties.videoAdRequestTimeout
        unifiedAdRequestTimeout = properties.unifiedAdRequestTimeout
        rewardedAdRequestTimeout = properties.rewardedAdRequestTimeout
        interstitialAdRequestTimeout = properties.interstitialAdRequestTimeout
        providerOptionsSet = properties.providerOptionsSet.toMutableSet()
    }

    /**
     * 빌더로부터 업데이트된 [SdkProperties] 객체를 작성합니다.
     *
     * @return 업데이트된 사용자 매개 변수
     */
    fun build(): SdkProperties {
        // Every argument except providerOptionsSet is positional. The five timeouts are all Long,
        // so putting them in the wrong order would still compile and silently swap values.
        return SdkProperties.create(
            logLevel,
            bannerAdRequestTimeout,
            videoAdRequestTimeout,
            unifiedAdRequestTimeout,
            rewardedAdRequestTimeout,
            interstitialAdRequestTimeout,
            providerOptionsSet = providerOptionsSet
        )
    }

    /**
     * 개별 [GfpProviderOptions]를 추가합니다.
     *
     * @param providerOptionsSet [GfpProviderOptions]에 대한 목록
     */
    fun addAllProviderOptionsSet(providerOptionsSet: Set<GfpProviderOptions>): SdkPropertiesBuilder {
        // An option equal to one already present is kept only once. This builder has no way to
        // remove options, so the set only grows.
        this.providerOptionsSet.addAll(providerOptionsSet.toMutableSet())
        return this
    }

    /**
     * 개별 [GfpProviderOptions]를 추가합니다.
     *
     * @param providerOptions [GfpProviderOptions]
     */
    fun addProviderOptions(providerOptions: GfpProviderOptions): SdkPropertiesBuilder {
        providerOptionsSet.add(providerOptions)
        return this
    }

    /**
     * 배너 요청의 시간 초과 값을 설정합니다.
     *
     * @param bannerAdRequestTimeout 밀리초 단위의 시간 초과 값
     */
    fun bannerAdRequestTimeout(bannerAdRequestTimeout: Long): SdkPropertiesBuilder {
        // These timeout setters take milliseconds and do no range check, so zero or negative
        // values reach build unchanged.
        this.bannerAdRequestTimeout = bannerAdRequestTimeout
        return this
    }

    /**
     * 전면 광고 요청의 시간 초과 값을 설정합니다.
     *
     * @param interstitialAdRequestTimeout 밀리초 단위의 시간 초과 값
     */
    fun interstitialAdRequestTimeout(interstitialAdRequestTimeout: Long): SdkPropertiesBuilder {
        this.interstitialAdRequestTimeout = interstitialAdRequestTimeout
        return this
    }

    /**
     * SDK에서 사용할 로깅 수준을 조정합니다.
     *
     * @param logLevel 레벨 [GfpLogger.LogLevel]
     */
    fun logLevel(logLevel: GfpLogger.LogLevel): SdkPropertiesBuilder {
        this.logLevel = logLevel
        return this
    }

    /**
     * rewarded 광고 요청의 시간 초과 값을 설정합니다.
     *
     * @param rewardedAdRequestTimeout 밀리초 단위의 시간 초과 값
     */
    fun rewardedAdRequestTimeout(rewardedAdRequestTimeout: Long): SdkPropertiesBuilder {
        this.rewardedAdRequestTimeout = rewardedAdRequestTimeout
        return this
    }

    /**
     * 통합 광고 요청의 시간 초과 값을 설정합니다.
     *
     * @param unifiedAdRequestTimeout 밀리초 단위의 시간 초과 값
     */
    fun unifiedAdRequestTimeout(unifiedAdRequestTimeout: Long): SdkPropertiesBuilder {
        this.unifiedAdRequestTimeout = unifiedAdRequestTimeout
        return this
    }

    /**
     * 비디오 요청의 시간 초과 값을 설정합니다.
     *
     * @param videoAdRequestTimeout 밀리초 단위의 시간 초과 값
     */
    fun videoAdRequestTimeout(videoAdRequestTimeout: Long): SdkPropertiesBuilder {
        this.videoAdRequestTimeout = videoAdRequestTimeout
        return this
    }

}
