package app.audiobook.viewmodel

import androidx.paging.PagingData
import androidx.paging.insertSeparators
import androidx.paging.map
import app.audiobook.list.EpisodeRepository
import app.audiobook.list.ListItem
import base.BaseViewModel
import com.quavalio.podbbang.components.audiobook.data.AudioBook
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import io.reactivex.rxjava3.core.Flowable

/**
 * 오디오북 회차 리스트 로딩을 담당하는 ViewModel
 */
class AudiobookListViewModel(
    private val repository: EpisodeRepository = EpisodeRepository()
) : BaseViewModel() {

    var audioBook : AudioBook? = null

    /**
     * Items are wrapped first. The top bar is added next and the footer last, so the footer pass
     * sees the top bar as an item.
     */
    fun getEpisodeFlow(castId : String, sort : String) : Flowable<PagingData<ListItem>> {
        return repository.fetchEpisodes(castId, sort)
            .map { flowEpisodeState(it) }
            .map { flowAudioBookState(it) }
            .map { flowEmptyState(it) }
    }

    fun getEpisodeCount() = repository.loadedEpisodes

    private fun flowEpisodeState(pagingData: PagingData<EpisodeEntity>) : PagingData<ListItem> {
        return pagingData.map { ListItem.Item(it) }
    }

    // 목록 맨 앞에 오디오북 상단 바를 끼워 넣는다
    private fun flowAudioBookState(pagingData: PagingData<ListItem>) : PagingData<ListItem> {
        // before is null only before the first item, so at most one top bar is added. It is skipped
        // while audioBook is unset or nothing has loaded.
        return pagingData.insertSeparators { before, _ ->
            if (before == null && audioBook != null &&  getEpisodeCount() > 0) ListItem.AudioBookTopBar(audioBook!!) else null
        }
    }

    // 목록 맨 끝에 푸터를 붙인다
    private fun flowEmptyState(pagingData: PagingData<ListItem>) : PagingData<ListItem> {
        // after is null only after the last item. Requiring a non-null before keeps an empty list
        // without a footer.
        return pagingData.insertSeparators { before, after ->
            if (after == null && before != null) ListItem.Footer else null
        }
    }
}
