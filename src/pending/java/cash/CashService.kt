package cash

import com.google.gson.JsonElement
import com.quavalio.podbbang.components.cash.data.CashChargeProduct
import com.quavalio.podbbang.components.cash.data.EpisodeCashInfo
import com.quavalio.podbbang.components.cash.data.EpisodePayDownload
import com.quavalio.podbbang.module.network.data.res.Error
import ek.n_2
import go.a_2
import go.o_2
import go.s_2

/**
 * Each call takes one map with all request fields. CashRepository builds the map fresh for every
 * request.
 */
interface CashService {
    @o_2("/cash/charge_item")
    fun getChargeProducts(@a_2 map: HashMap<String, Any>): n_2<CashChargeProduct>

    @o_2("/cash/episode/info")
    fun getEpisodeCashInfo(@a_2 map: HashMap<String, Any>): n_2<EpisodeCashInfo>

    @o_2("/cash/episode/paydownload")
    fun getEpisodePayDownload(@a_2 map: HashMap<String, Any>): n_2<EpisodePayDownload>

    @o_2("/cash/episode")
    fun purchaseEpisode(@a_2 map: HashMap<String, Any>): n_2<Error>

    /**
     * The path takes channelNo for channel_id and episodeNo for playlist_id, so the argument names
     * differ from the path names.
     */
    @o_2("/channels/{channel_id}/playlists/{playlist_id}/supports")
    fun sendSupport(@s_2("channel_id") channelNo: String, @s_2("playlist_id") episodeNo: String, @a_2 map: HashMap<String, Any?>): n_2<JsonElement>
}
