package unnamed

import com.google.gson.annotations.SerializedName
import com.quavalio.podbbang.components.magazine.data.Magazine

/** The member's subscriptions (GET /me/subscribes); each names the subscribed magazine or channel. */
data class SubscribeListResponse(
    @SerializedName("data") val subscribes: List<Subscribe> = emptyList()
) {
    data class Subscribe(
        @SerializedName("magazine") val magazine: Magazine
    )
}
