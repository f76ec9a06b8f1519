/*
 * Fetches one magazine episode by magazine, issue and episode id and emits it on episodeSubject on
 * the main thread. The subscription is kept in disposables. A failure is only printed, so
 * episodeSubject receives no error and stays open.
 */
package app.magazine2

import base.BaseViewModel
import app.magazine3.MagazineRepository
import io.reactivex.rxjava3.subjects.PublishSubject
import com.quavalio.podbbang.components.magazine.data.MagazineEpisode
import app.rx.schedulers.Schedulers

class MagazineEpisodeViewModel(
    private val magazineRepository: MagazineRepository = MagazineRepository()
) : BaseViewModel() {

    val episodeSubject: PublishSubject<MagazineEpisode> = PublishSubject.create()

    fun loadEpisode(magazineId: String, issueId: String, episodeId: String) {
        disposables.add(
            magazineRepository.fetchEpisode(magazineId, issueId, episodeId, true)
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { response ->
                        episodeSubject.onNext(response)
                    },
                    { error ->
                        error.printStackTrace()
                    }
                )
        )
    }
}
