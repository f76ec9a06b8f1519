package app.magazine2

import base.BaseViewModel
import app.download2.EpisodeRepository
import io.reactivex.rxjava3.subjects.PublishSubject
import com.quavalio.podbbang.components.episode.data.EpisodeState
import app.rx.schedulers.a_2

class EpisodeViewModel(
    private val episodeRepository: EpisodeRepository = EpisodeRepository()
) : BaseViewModel() {

    val stateSubject: PublishSubject<EpisodeState> = PublishSubject.create()
    val flagSubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Failures are only printed; stateSubject emits nothing for them.
     */
    fun loadEpisode(episodeId: String) {
        compositeDisposable.d(
            episodeRepository.getEpisodeState(episodeId, true)
                .o(a_2.a.e())
                .s(
                    { response ->
                        stateSubject.onNext(response)
                    },
                    { error ->
                        error.printStackTrace()
                    }
                )
        )
    }

    /**
     * flagSubject emits the requested flag, not the response, and only after likeEpisode succeeds.
     * On failure nothing is emitted, so listeners keep the previous flag.
     */
    fun updateEpisodeFlag(episodeId: String, flag: Boolean) {
        compositeDisposable.d(
            episodeRepository.likeEpisode(episodeId, flag)
                .o(a_2.a.e())
                .s(
                    { response ->
                        flagSubject.onNext(flag)
                    },
                    { error ->
                        error.printStackTrace()
                    }
                )
        )
    }
}
