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

    private fun flowEpisodeState(it: PagingData<EpisodeEntity>) : PagingData<ListItem> {
        return it.map { ListItem.Item(it) }
    }

    // 목록 맨 앞에 오디오북 상단 바를 끼워 넣는다
    private fun flowAudioBookState(it: PagingData<ListItem>) : PagingData<ListItem> {
        // a is null only before the first item, so at most one top bar is added. It is skipped
        // while audioBook is unset or nothing has loaded.
        return it.insertSeparators { a, _ ->
            if (a == null && audioBook != null &&  getEpisodeCount() > 0) ListItem.AudioBookTopBar(audioBook!!) else null
        }
    }

    // 목록 맨 끝에 푸터를 붙인다
    private fun flowEmptyState(it: PagingData<ListItem>) : PagingData<ListItem> {
        // b is null only after the last item. Requiring a non-null a keeps an empty list without a
        // footer.
        return it.insertSeparators { a, b ->
            if (b == null && a != null) ListItem.Footer else null
        }
    }
}
