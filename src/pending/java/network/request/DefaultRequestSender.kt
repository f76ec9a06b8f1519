package network.request

import collections.MapUtils
import com.naver.ads.network.DefaultResponse
import com.naver.ads.network.raw.HttpRequestProperties
import app.task.CancellationToken

/**
 * Default [BaseRequestSender] 입니다.
 */
internal class DefaultRequestSender(
    requestFactory: DefaultRequest.RequestFactory,
    cancellationToken: CancellationToken?,
    tags: Map<Any, Any>
) : BaseRequestSender<DefaultResponse>(requestFactory, cancellationToken, tags) {

    /**
     * The raw body string is wrapped unparsed.
     */
    override fun parseResponse(body: String) = DefaultResponse(body)

    /**
     * Defaults give no cancellation and an empty tag map.
     */
    companion object Factory {

        /**
         * [DefaultRequestSender]를 생성 합니다.
         * @param httpRequestProperties HttpRequest 요청 설정값
         * @param cancellationToken 취소할 때 사용할 [CancellationToken]
         * @param tags [DefaultRequestSender]에 할당할 태그 정보
         * @return [DefaultRequestSender]
         */
        fun create(
            httpRequestProperties: HttpRequestProperties,
            cancellationToken: CancellationToken? = null,
            tags: Map<Any, Any> = MapUtils.emptyMap()
        ): DefaultRequestSender {
            // The sender receives a factory rather than a request, so each create call with a
            // token builds a new DefaultRequest from the same properties.
            return DefaultRequestSender(
                DefaultRequest.RequestFactory(httpRequestProperties),
                cancellationToken,
                tags
            )
        }
    }
}
