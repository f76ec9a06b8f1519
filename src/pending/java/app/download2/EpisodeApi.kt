package app.download2

import com.quavalio.podbbang.components.base.ErrorResponse
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.episode.data.EpisodePaging
import com.quavalio.podbbang.components.episode.data.EpisodesState
import ek.n_2
import go.a_2
import go.f_2
import go.o_2
import go.s_2
import go.t_2

/**
 * Every s_2 name matches a braced placeholder in its path, so renaming one side alone breaks the
 * link between path and parameter.
 */
interface EpisodeApi {
    /**
     * prev and next are cursors; the repository always sends playable 1 and a comma-separated with
     * list such as "image,summary".
     */
    @f_2("/channels/{castid}/episodes")
    fun getChannelEpisodes(
        @s_2("castid") castid: String,
        @t_2("prev") prevCursor: String?,
        @t_2("next") nextCursor: String?,
        @t_2("playable") playable: Int?,
        @t_2("limit") limit: Int?,
        @t_2("sort") sort: String?,
        @t_2("with") fields: String?
    ): n_2<EpisodePaging>

    @f_2("/channels/{castid}/episodes/{episodeid}")
    fun getEpisode(
        @s_2("castid") castid: String,
        @s_2("episodeid") episodeid: String,
        @t_2("with") fields: String?,
        @t_2("playlist_id") playlistId: String?,
        @t_2("playable") playable: Int?,
        @t_2("category_no") categoryNo: Int?
    ): n_2<EpisodeEntity>

    /**
     * Same path as getPlaylistEpisodesPage; this one pages by offset, the other by prev/next
     * cursors.
     */
    @f_2("/channels/{castid}/playlists/{playlist_id}/episodes")
    fun getPlaylistEpisodes(
        @s_2("castid") castid: String,
        @s_2("playlist_id") playlistId: String,
        @t_2("offset") offset: Int?,
        @t_2("limit") limit: Int?,
        @t_2("with") fields: String?
    ): n_2<EpisodePaging>

    @f_2("/channels/{castid}/playlists/{playlist_id}/episodes")
    fun getPlaylistEpisodesPage(
        @s_2("castid") castid: String,
        @s_2("playlist_id") playlistId: String,
        @t_2("prev") prevCursor: String?,
        @t_2("next") nextCursor: String?,
        @t_2("playable") playable: Int?,
        @t_2("limit") limit: Int?,
        @t_2("sort") sort: String?,
        @t_2("with") fields: String?
    ): n_2<EpisodePaging>

    /**
     * Called when the player's last stream is "PLAYLIST_CATEGORY", with PBPlayerService.title2 as
     * the category number.
     */
    @f_2("/channels/{castid}/categories/{category_no}/episodes")
    fun getCategoryEpisodes(
        @s_2("castid") castid: String,
        @s_2("category_no") categoryNo: String?,
        @t_2("prev") prevCursor: String?,
        @t_2("next") nextCursor: String?,
        @t_2("playable") playable: Int?,
        @t_2("limit") limit: Int?,
        @t_2("with") fields: String?
    ): n_2<EpisodePaging>

    @f_2("/podcasts/{castid}/episodes/")
    fun getPodcastEpisodes(
        @s_2("castid") castid: String,
        @t_2("offset") offset: Int?,
        @t_2("limit") limit: Int?,
        @t_2("sort") sort: String?,
        @t_2("with") fields: String?
    ): n_2<EpisodePaging>


    @f_2("/me/episodes")
    fun getMyEpisodes(
        @t_2("offset") offset: Int?,
        @t_2("limit") limit: Int?
    ): n_2<EpisodePaging>

    /**
     * The repository builds this map with keys "auth", "episodeNo" and "isLike".
     */
    @o_2("/episode/like")
    fun likeEpisode(@a_2 params: HashMap<String, Any>): n_2<ErrorResponse>


    /**
     * The repository sends one id inside episodeNos as an array, plus "auth" and "isLikeCheck".
     */
    @o_2("/episode/state")
    fun getEpisodeState(@a_2 params: HashMap<String, Any>): n_2<EpisodesState>

}
