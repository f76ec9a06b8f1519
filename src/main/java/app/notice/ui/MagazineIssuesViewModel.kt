package app.notice.ui

import io.reactivex.rxjava3.kotlin.plusAssign

import app.magazine3.MagazineRepository
import app.rx.schedulers.Schedulers
import base.BaseViewModel
import io.reactivex.rxjava3.subjects.PublishSubject
import com.quavalio.podbbang.components.base.SummaryPaging
import com.quavalio.podbbang.components.magazine.data.MagazineIssue

class MagazineIssuesViewModel(
    private val repository: MagazineRepository = MagazineRepository()
) : BaseViewModel() {

    private val issuesSubject: PublishSubject<SummaryPaging<MagazineIssue>> = PublishSubject.create()
    /**
     * Returns the subject itself; both the first-page and the later-page loads emit into it.
     */
    fun getIssues() = issuesSubject

    private val issuesErrorSubject: PublishSubject<Throwable> = PublishSubject.create()
    /**
     * Carries the errors of both loads, so issuesSubject is never ended by one failed page.
     */
    fun getIssuesErrors() = issuesErrorSubject

    /**
     * Loads a page through fetchIssues. Its results end up in issuesSubject; errors go to issuesErrorSubject without ending it.
     */
    fun loadIssues(
        magazineId: String,
        paging: Int,
        limit: Int
    ) {
        disposables += repository.fetchIssues(
                magazineId,
                paging,
                limit,
                true,
                null,
                null
            )
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { onIssuesLoaded(it) },
                    { onIssuesError(it) }
                )
    }

    /**
     * Later pages use fetchIssuesPaid but share issuesSubject with loadIssues. Observers therefore
     * cannot tell a first page from a later one by the subject alone.
     */
    fun loadMoreIssues(
        magazineId: String,
        paging: Int,
        limit: Int
    ) {
        disposables += repository.fetchIssuesPaid(
                magazineId,
                paging,
                limit,
                true,
                null,
                null
            )
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { onNextIssuesLoaded(it) },
                    { onNextIssuesError(it) }
                )
    }

    private fun onIssuesLoaded(it: SummaryPaging<MagazineIssue>) {
        issuesSubject.onNext(it)
    }

    /**
     * Errors go to issuesErrorSubject so the subject that carries results stays open for later pages.
     */
    private fun onIssuesError(e: Throwable) {
        issuesErrorSubject.onNext(e)
    }

    private fun onNextIssuesLoaded(it: SummaryPaging<MagazineIssue>) {
        issuesSubject.onNext(it)
    }

    private fun onNextIssuesError(error: Throwable) {
        issuesErrorSubject.onNext(error)
    }

}
