/*
 * Holds the bookmark list for an episode and runs create, update and delete calls through the
 * repository. loadBookmarks pushes the fetched list into bookmarks. Each write maps the server's
 * success flag to a boolean and publishes it on deleteSuccess or memoUpdateSuccess. It then waits
 * one second and, only on success, reloads the list on the main thread and posts an app event.
 * Every subscription goes into the inherited disposables.
 */
package com.quavalio.podbbang.screen.mainplayer.bookmark

import io.reactivex.rxjava3.subjects.PublishSubject

import io.reactivex.rxjava3.subjects.BehaviorSubject

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.components.bookmark.data.Bookmark
import com.quavalio.podbbang.screen.dialog.DialogManager
import app.bookmark.BookmarkRepository
import app.event4.EventBus as AppEventBus
import app.event4.EventStub
import app.rx.schedulers.Schedulers
import base.BaseViewModel
import log.AppLog
import java.util.concurrent.TimeUnit

class BookmarkViewModel(private val repository: BookmarkRepository = BookmarkRepository()) : BaseViewModel() {

    companion object {
        /**
         * Scopes the instance to MainActivity's current fragment when there is one, so fragments
         * under the same parent share one ViewModel. Otherwise it falls back to the calling
         * fragment. The cast throws if the host activity is not MainActivity.
         */
        fun getViewModel(fragment: Fragment) : BookmarkViewModel {
            // BookmarkViewModel이 보여죠 하려는 Parent에 바인딩

            val parent = (fragment.requireActivity() as MainActivity).getCurrentFragment()
            if(parent != null) {
                AppLog.instance.logDebug("parent ID " + parent.getId())
                return ViewModelProvider(parent).get(BookmarkViewModel::class.java)

            } else {
                return ViewModelProvider(fragment).get(BookmarkViewModel::class.java)
            }
        }
    }

    /**
     * A BehaviorSubject replays the latest list to each new subscriber.
     */
    val bookmarks: BehaviorSubject<List<Bookmark>> = BehaviorSubject.create()
    val memoUpdateSuccess : PublishSubject<Boolean> = PublishSubject.create()
    val deleteSuccess : PublishSubject<Boolean> = PublishSubject.create()

    fun loadBookmarks(episodeId: String) {
        // A failed fetch publishes an empty list, so observers see no bookmarks rather than the
        // previous list.
        disposables.add(
            repository.fetchBookmarks(episodeId)
                .observeOn(Schedulers.instance.mainThread())
                .subscribe(
                    { response ->
                        bookmarks.onNext(response.data)
                    },
                    { error ->
                        bookmarks.onNext(emptyList())
                        error.printStackTrace()
                    })
        )
    }

    /**
     * A stream error here is only printed, and deleteSuccess receives nothing.
     */
    fun deleteBookmark(episodeId: String?, bookmarkId: String) {

        disposables.add(
            repository.deleteBookmark(bookmarkId)
                .map { response ->
                    if(response.success == 1) {
                        // Only success == 1 counts as success. The result is published inside map,
                        // before the delay and before the switch to the main thread.
                        deleteSuccess.onNext(true)
                        true
                    } else {
                        deleteSuccess.onNext(false)
                        false
                    }
                }
                .delay(1, TimeUnit.SECONDS)
                .observeOn(Schedulers.instance.mainThread())
                .subscribe(
                    { success ->

                        // true일 때만 UI 업데이트
                        if (success) {
                            // A null episodeId skips the reload, but the event is still posted.
                            episodeId?.let { loadBookmarks(it) }
                            AppEventBus.postEvent(EventStub())
                        }
                    },
                    { error ->
                        error.printStackTrace()
                    }
                )
        )
    }

    /**
     * episodeId may be null, in which case a successful update posts the event without reloading.
     */
    fun updateMemo(episodeId: String?, bookmarkId: String, message : String) {

        // Same flow as deleteBookmark, but the outcome goes to memoUpdateSuccess, and a stream
        // error also publishes false.
        disposables.add(
            repository.updateBookmark(bookmarkId, message)
                .map { response ->
                    if(response.success == 1) {
                        memoUpdateSuccess.onNext(true)
                        true
                    } else {
                        memoUpdateSuccess.onNext(false)
                        false
                    }
                }
                .delay(1, TimeUnit.SECONDS)
                .observeOn(Schedulers.instance.mainThread())
                .subscribe(
                    { success ->

                        // true일 때만 UI 업데이트
                        if (success) {
                            episodeId?.let { loadBookmarks(it) }
                            AppEventBus.postEvent(EventStub())
                        }
                    },
                    { error ->
                        memoUpdateSuccess.onNext(false)
                        error.printStackTrace()
                    }
                )
        )


    }

    /**
     * Publishes its outcome on memoUpdateSuccess, the same subject used by updateMemo. Because
     * episodeId is non-null, a success always reloads the list.
     */
    fun addBookmark(castId : String, episodeId: String, seconds : Int, message: String) {

        disposables.add(
            repository.createBookmark(castId, episodeId, seconds, message)
                .map { response ->
                    if(response.success == 1) {
                        memoUpdateSuccess.onNext(true)
                        true
                    } else {
                        memoUpdateSuccess.onNext(false)
                        false
                    }
                }
                .delay(1, TimeUnit.SECONDS)
                .observeOn(Schedulers.instance.mainThread())
                .subscribe(
                    { success ->
                        if (success) {
                            loadBookmarks(episodeId)
                            AppEventBus.postEvent(EventStub())
                        }
                    },
                    { error ->
                        memoUpdateSuccess.onNext(false)
                        // Unlike the other writes, a failure here also shows an error dialog.
                        DialogManager.showError(error)
                        error.printStackTrace()
                    }
                )
        )


    }
}
