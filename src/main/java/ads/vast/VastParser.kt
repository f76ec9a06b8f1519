package ads.vast

import ads.video.MimeType
import ads.video.VastConfig
import ads.video.VideoAdsRenderingOptions
import com.naver.ads.internal.video.DefaultVastParser
import com.naver.gfpsdk.video.internal.vast.VastRequest.Source as VastRequestSource

interface VastParser {
    /**
     * VAST XML을 비동기적으로 파싱한다.
     * @param source [VastRequestSource] VAST 요청 소스
     * @param parseOptions [VastParseOptions]
     * @param listener [VastParseListener] 비동기 작업이 완료된 후 실행할 수신자.
     */
    fun parse(source: VastRequestSource, parseOptions: VastParseOptions, listener: VastParseListener)

    /**
     * Defaults are maxBitrateKbps -1 and VideoAdsRenderingOptions.defaultMimeTypes.
     */
    data class PreOptimizationOptions(
        override val maxBitrateKbps: Int = -1,
        override val mimeTypes: List<MimeType> = VideoAdsRenderingOptions.defaultMimeTypes
    ) : VastConfig

    companion object ParserFactory {
        /**
         * Each call returns a new parser; a null config is passed through unchanged.
         */
        fun create(config: VastConfig?): VastParser {
            return DefaultVastParser(config = config)
        }
    }
}
