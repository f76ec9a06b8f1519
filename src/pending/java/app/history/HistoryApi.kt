package app.history

import com.quavalio.podbbang.components.base.SuccessResponse
import com.quavalio.podbbang.components.history.data.HistoryPaging
import ek.b_2
import ek.n_2
import go.a_2
import go.f_2
import go.o_2
import go.t_2

interface HistoryApi {

    /**
     * Saving and deleting share this annotation; the /delete path carries the id list in the body
     * map.
     */
    @o_2("/me/episode-histories")
    fun saveHistory(@a_2 params: HashMap<String, Any>): b_2

    @f_2("/me/episode-histories")
    fun getHistories(@t_2("offset") offset: Int?
                     , @t_2("limit") limit: Int?
                     , @t_2("sort") sort: String?
    ): n_2<HistoryPaging>

    @o_2("/me/episode-histories/delete")
    fun deleteHistories(@a_2 params: HashMap<String, Any>): n_2<SuccessResponse>

}
