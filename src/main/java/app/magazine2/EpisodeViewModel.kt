/*
 * Loads an episode's state and sends its flag through EpisodeRepository, publishing each result on
 * the main thread through PublishSubjects. Subscriptions are kept in the BaseViewModel's
 * disposables. Errors are only printed, so the subjects never receive an error event and stay
 * open.
 */
package app.magazine2

import base.BaseViewModel
import app.download2.EpisodeRepository
import io.reactivex.rxjava3.subjects.PublishSubject
import com.quavalio.podbbang.components.episode.data.EpisodeState
import app.rx.schedulers.Schedulers

class EpisodeViewModel(
    private val episodeRepository: EpisodeRepository = EpisodeRepository()
) : BaseViewModel() {

    /**
     * A PublishSubject keeps no value, so a subscriber added after a load misses that result.
     */
    val stateSubject: PublishSubject<EpisodeState> = PublishSubject.create()
    val flagSubject: PublishSubject<Boolean> = PublishSubject.create()

    fun loadEpisode(episodeId: String) {
        disposables.add(
            episodeRepository.getEpisodeState(episodeId, true)
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { response ->
                        stateSubject.onNext(response)
                    },
                    { error ->
                        error.printStackTrace()
                    }
                )
        )
    }

    fun updateEpisodeFlag(episodeId: String, flag: Boolean) {
        disposables.add(
            episodeRepository.likeEpisode(episodeId, flag)
                .observeOn(Schedulers.mainThread())
                .subscribe(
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
