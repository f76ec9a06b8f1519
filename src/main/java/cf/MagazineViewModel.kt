/*
 * Loads magazine, issue, episode, notice, banner, category and comment data from four repositories
 * and republishes each result to the screen through its own BehaviorSubject or MutableLiveData.
 * Each load method subscribes to a repository request, moves delivery to the main thread and
 * pushes the result, or a fallback, into one stream. Every subscription is added to the inherited
 * disposables container. Screens read the streams through getters that hand out the mutable
 * subjects themselves, so a BehaviorSubject replays its latest value to late observers. Most loads
 * leave their subject open after a failure, but loadSubscribeAction terminates
 * subscribeActionSubject with onError.
 */
package cf

import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.kotlin.plusAssign
import comment.CommentRepository
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.components.banner.data.Banner
import com.quavalio.podbbang.components.base.ActionButton
import com.quavalio.podbbang.components.base.SummaryPaging
import com.quavalio.podbbang.components.cast.data.Notice
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineCuration
import com.quavalio.podbbang.components.magazine.data.MagazineEpisode
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.screen.magazine.data.MagazineCategoryData
import comment2.Reply
import base.BaseViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import app.banner.BannerRepository
import com.quavalio.podbbang.components.replyment.data.CountsResponse
import cast.api.CastRepository
import event.EventFile
import app.rx.schedulers.Schedulers
import app.magazine3.MagazineRepository
import log.AppLog

/**
 * Each repository defaults to a new instance, so the no-argument form builds its own; passing
 * instances in lets callers share or replace them.
 */
class MagazineViewModel(
    private val magazineRepository: MagazineRepository = MagazineRepository(),
    private val castRepository: CastRepository = CastRepository(),
    private val bannerRepository: BannerRepository = BannerRepository(),
    private val commentRepository: CommentRepository = CommentRepository()
) : BaseViewModel() {

    private val magazineSubject: PublishSubject<Magazine> = PublishSubject.create()
    /**
     * Written only by loadIssuePages: true only when the matching request returned exactly 20
     * issues, and false until that call succeeds.
     */
    private var hasPrevIssues = false
    private var hasNextIssues = false

    /**
     * The only subject here that can be terminated: after loadSubscribeAction calls onError, later
     * onNext calls are ignored and new subscribers receive only the error.
     */
    private val subscribeActionSubject: BehaviorSubject<ActionButton> = BehaviorSubject.create()
    private val issueSubject: BehaviorSubject<MagazineIssue> = BehaviorSubject.create()

    /**
     * loadIssues sends each non-empty result to exactly one of these three, chosen by which cursor
     * argument was non-null.
     */
    private val issuesSubject: BehaviorSubject<SummaryPaging<MagazineIssue>> = BehaviorSubject.create()
    private val prevIssuesSubject: BehaviorSubject<SummaryPaging<MagazineIssue>> = BehaviorSubject.create()
    private val nextIssuesSubject: BehaviorSubject<SummaryPaging<MagazineIssue>> = BehaviorSubject.create()

    private val curationsSubject: BehaviorSubject<SummaryPaging<MagazineCuration>> = BehaviorSubject.create()

    private val noticeSubject: BehaviorSubject<Notice> = BehaviorSubject.create()
    /**
     * Filled by loadNoticeDefault from the same fetchLatestNotice request that loadNotice sends to
     * noticeSubject. Each gets a placeholder Notice on null or failure.
     */
    private val noticeDefaultSubject: BehaviorSubject<Notice> = BehaviorSubject.create()
    private val noticePagingSubject: BehaviorSubject<SummaryPaging<Notice>> = BehaviorSubject.create()

    private val noticeDetailSubject: BehaviorSubject<Notice> = BehaviorSubject.create()

    /**
     * Assigned through value, which must happen on the main thread;
     * observeOn(Schedulers.mainThread()) in loadEventFile provides that.
     */
    private val eventFileLiveData: MutableLiveData<EventFile> = MutableLiveData()

    private val categorySubject: BehaviorSubject<MagazineCategoryData> = BehaviorSubject.create()

    private val episodesSubject: BehaviorSubject<List<MagazineEpisode>> = BehaviorSubject.create()
    private val episodeSubject: BehaviorSubject<MagazineEpisode> = BehaviorSubject.create()
    private val bannerSubject: BehaviorSubject<Banner> = BehaviorSubject.create()
    private val commentSubject: BehaviorSubject<Reply> = BehaviorSubject.create()
    private val commentDeleteSubject: BehaviorSubject<Reply> = BehaviorSubject.create()
    /**
     * Fed by both loadCast and loadCastStatus, so the last value is from whichever request
     * finished last, not whichever started last.
     */
    private val castSubject: BehaviorSubject<CountsResponse> = BehaviorSubject.create()

    private var issueLiveData: MutableLiveData<MagazineIssue> = MutableLiveData()

    /**
     * Starts with an empty list, so an observer gets an empty list before loadIssuePages delivers
     * anything.
     */
    private var issuesLiveData = MutableLiveData<List<MagazineIssue>>(emptyList())

    /**
     * These getters return the subjects as declared, not read-only Observable views, so any holder
     * can also call onNext or onError on them.
     */
    fun getBannerSubject(): BehaviorSubject<Banner>{
        return bannerSubject
    }
    fun getIssuesSubject(): BehaviorSubject<SummaryPaging<MagazineIssue>>{
        return issuesSubject
    }
    fun getPrevIssuesSubject(): BehaviorSubject<SummaryPaging<MagazineIssue>>{
        return prevIssuesSubject
    }
    fun getNextIssuesSubject(): BehaviorSubject<SummaryPaging<MagazineIssue>>{
        return nextIssuesSubject
    }

    fun getCategorySubject(): BehaviorSubject<MagazineCategoryData>{
        return categorySubject
    }

    fun getCurationsSubject(): BehaviorSubject<SummaryPaging<MagazineCuration>>{
        return curationsSubject
    }

    fun getEpisodesSubject(): BehaviorSubject<List<MagazineEpisode>>{
        return episodesSubject
    }

    fun getEpisodeSubject(): BehaviorSubject<MagazineEpisode>{
        return episodeSubject
    }

    fun getNoticePagingSubject(): BehaviorSubject<SummaryPaging<Notice>>{
        return noticePagingSubject
    }

    fun getNoticeDetailSubject(): BehaviorSubject<Notice>{
        return noticeDetailSubject
    }

    fun getNoticeSubject(): BehaviorSubject<Notice>{
        return noticeSubject
    }

    fun getNoticeDefaultSubject(): BehaviorSubject<Notice>{
        return noticeDefaultSubject
    }

    fun getCommentDeleteSubject(): BehaviorSubject<Reply>{
        return commentDeleteSubject
    }

    fun getCommentSubject(): BehaviorSubject<Reply>{
        return commentSubject
    }

    fun getIssueLiveData(): MutableLiveData<MagazineIssue> {
        return issueLiveData
    }

    fun getIssueSubject(): BehaviorSubject<MagazineIssue>{
        return issueSubject
    }

    fun getCastSubject(): BehaviorSubject<CountsResponse>{
        return castSubject
    }

    fun getIssuesLiveData(): MutableLiveData<List<MagazineIssue>> {
        return issuesLiveData
    }


    fun getSubscribeActionSubject(): BehaviorSubject<ActionButton> {
        return subscribeActionSubject
    }


    fun getEventFileLiveData(): MutableLiveData<EventFile> {
        return eventFileLiveData
    }

    /**
     * Reflects only the most recent successful loadIssuePages call; a failed call leaves both
     * flags unchanged.
     */
    fun isHasNextIssues(): Boolean{
        return hasNextIssues
    }

    fun isHasPrevIssues(): Boolean{
        return hasPrevIssues
    }

    /**
     * filter = first : prev , last : next
     */
    fun loadIssuePages(magazineIssue: MagazineIssue, magazineId: String, page: Int, size: Int, asc: Boolean, first: String?, last: String?) {
        // Builds one window of issues around magazineIssue from two requests: earlierRequest
        // filters with first (issues before it) and laterRequest with last (issues after it). The
        // asc argument is not passed on; both requests use false.
        val earlierRequest = magazineRepository.fetchIssueList(
            magazineId,
            page,
            size,
            false,
            first,
            null
        )
        val laterRequest = magazineRepository.fetchIssueList(
            magazineId,
            page,
            size,
            false,
            null,
            last
        )

        // Single.zip emits only after both requests succeed. If either fails, the error is printed
        // and issuesLiveData and both flags keep their old values.
        disposables.plusAssign(
            Single.zip(earlierRequest, laterRequest, { earlier, later ->  Pair(earlier, later)})
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    val list = mutableListOf<MagazineIssue>()

                    // The check is against the literal 20, not the size argument. With size 20, an
                    // earlier page of 20 sets hasPrevIssues to true and a page of 7 sets it to
                    // false. With size 10, even a full page leaves the flag false.
                    hasPrevIssues = it.first.data.size == 20
                    hasNextIssues = it.second.data.size == 20

                    // The anchor issue sits between the two pages. For example, 3 earlier and 2
                    // later issues give a 6-item list with magazineIssue at index 3.
                    list.addAll(it.first.data)
                    list.add(magazineIssue)
                    list.addAll(it.second.data)

                    // Setting value notifies active observers at once, so the flags are assigned
                    // first and an observer reading isHasPrevIssues in its callback sees the new
                    // values.
                    issuesLiveData.value = list
                }, { it.printStackTrace() })
        )
    }

    fun loadCategories(channelId: Int, memberId: Int) {
        AppLog.logWarning("[카테고리API]  channel_uid $channelId  member_uid $memberId ")

        // There is no subscribeOn here, so the request runs on whatever scheduler the repository's
        // Single uses.
        disposables.plusAssign(
            castRepository.fetchMagazineCategories(channelId, memberId)
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    AppLog.logWarning("[카테고리API] getMagazineCategoryList $it")
                    // A null result or a failure is logged and emits nothing, so categorySubject
                    // stays open for later loads.
                    if(it != null)
                        categorySubject.onNext(it)
                    else
                        AppLog.logWarning("getNotice API result null")

                },{
                    it.printStackTrace()
                })
        )
    }

    fun saveComment(comment: Reply){
        disposables.add(
            commentRepository.likeComment(comment.getUniqueKey(), true)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    // On code 0 the reply passed in, not the server response, is emitted on
                    // commentSubject. Codes 1 to 3 show a non-empty server message as a short
                    // toast. Any other code is dropped silently, and a transport failure is only
                    // printed.
                    if(it.error.code == 0) {
                        commentSubject.onNext(comment)
                    } else if(it.error.code == 1 || it.error.code == 2 || it.error.code == 3) {
                        if (!it.error.message.isNullOrEmpty()) {
                            Toast.makeText(PbApplication.context, it.error.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }, {
                    it.printStackTrace()
                })
        )
    }

    fun loadNotice(magazineId: String, type: String) {
        disposables.plusAssign(
            castRepository.fetchLatestNotice(magazineId, type)
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    // Both null and failure emit a placeholder Notice built from zero, empty
                    // strings, nulls and true, so each call delivers one value to noticeSubject.
                    if(it != null)
                        noticeSubject.onNext(it)
                    else
                        noticeSubject.onNext(Notice(0, "", "", "", "", null, null, null, null,null, null, true))

                },{
                    noticeSubject.onNext(Notice(0, "", "", "", "", null, null, null, null,null, null, true))
                })
        )
    }

    fun loadNoticePage(magazineId: String, page: Int, size: Int, type: String) {
        disposables.plusAssign(
            castRepository.fetchNotices(magazineId, page, size, type)
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    // Unlike loadNotice, null or failure is only logged and emits nothing.
                    // noticePagingSubject stays open for later page loads.
                    if(it != null)
                        noticePagingSubject.onNext(it)
                    else
                        AppLog.logWarning("getNotice API result null")

                },{
                    it.printStackTrace()
                })
        )
    }

    /**
     * The event file is looked up by channel, notice and file id.
     */
    fun loadEventFile(channelId : String  ,  noticeId : String , fileId:String) {
        disposables.plusAssign(
            castRepository.fetchEventFile(channelId, noticeId,fileId)
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    AppLog.logWarning("EventFile it $it")
                    if(it != null) {
                        AppLog.logWarning("EventFile it $it")
                        // Only a non-null result replaces the value; on null or error the previous
                        // EventFile stays and observers are not notified.
                        eventFileLiveData.value = it
                    }
                },{
                    // errors are ignored
                })
        )
    }

    fun loadEpisodes(magazineId: String,  issueId: String) {
        disposables.plusAssign(
            magazineRepository.fetchEpisodes(magazineId, issueId)
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    // Both branches and the error handler emit, so each call delivers a list: the
                    // data when non-empty, otherwise emptyList() after an empty response or a
                    // failure.
                    if(it.data.isNotEmpty())
                        episodesSubject.onNext(it.data)
                    else
                        episodesSubject.onNext(emptyList())

                },{
                    episodesSubject.onNext(emptyList())
                })
        )
    }


    fun loadBanner(magazineId: String) {
        disposables.plusAssign(
            bannerRepository.getMagazineBottomPopupBanner(magazineId)
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    // A null result or failure emits nothing, so the subject keeps replaying the
                    // previous banner to new subscribers.
                    if(it != null) {
                        AppLog.logWarning("배너상태 magazineId $magazineId  아이템 $it")
                        bannerSubject.onNext(it)
                    }
                },{
                    it.printStackTrace()
                })
        )
    }

    /**
     * Same handling as loadNotice, including the placeholder Notice, but the result goes to
     * noticeDefaultSubject.
     */
    fun loadNoticeDefault(magazineId: String, type: String) {
        disposables.plusAssign(
            castRepository.fetchLatestNotice(magazineId, type)
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    if(it != null)
                        noticeDefaultSubject.onNext(it)
                    else
                        noticeDefaultSubject.onNext(Notice(0, "", "", "", "", null, null, null, null,null,null,true))

                },{
                    noticeDefaultSubject.onNext(Notice(0, "", "", "", "", null, null, null, null,null,null,true))
                })
        )
    }

    /**
     * The with and user_uid arguments are passed to fetchNotice unchanged; user_uid may be null.
     */
    fun loadNoticeDetail(magazineId: String, noticeId: String,with : String , user_uid : String?) {
        disposables.plusAssign(
            castRepository.fetchNotice(magazineId, noticeId , with , user_uid)
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    // A null result or a failure is logged and leaves noticeDetailSubject open.
                    if(it != null)
                        noticeDetailSubject.onNext(it)
                    else
                        AppLog.logWarning("getNotice API result null")

                },{
                    it.printStackTrace()
                })
        )
    }

    /**
     * The three flags are forwarded to fetchIssue unchanged, and the result is not filtered for
     * null before being emitted.
     */
    fun loadIssue(magazineId: String, issueId: String, with_channel : Boolean, with_detail : Boolean,with_actual_price : Boolean) {
        disposables.plusAssign(magazineRepository.fetchIssue(magazineId, issueId, with_channel , with_detail , with_actual_price)
            .observeOn(Schedulers.mainThread())
            .subscribe({
                // Both the subject and the LiveData get the issue. On failure the error is only
                // printed, and both keep their last value.
                issueSubject.onNext(it)
                issueLiveData.value = it
            }, {
                it.printStackTrace()
            }))
    }

    /**
     * After either onError call, subscribeActionSubject is finished: calling this method again
     * cannot deliver a new ActionButton to existing or new subscribers.
     */
    fun loadSubscribeAction(magazineId: String) {
        disposables.plusAssign(magazineRepository.fetchSubscribeAction(magazineId)
            .observeOn(Schedulers.mainThread())
            .subscribe({
                if (it != null)
                    subscribeActionSubject.onNext(it)
                else
                    subscribeActionSubject.onError(NullPointerException("getSubscribeAction API result null"))

            }, {
                subscribeActionSubject.onError(it)
            }))
    }

    /**
     * integer defaults to null and is copied into the episode's categorySelectUid before emission.
     */
    fun loadEpisodeIssue(magazineId: String, issueId: String, episodeId: String, integer : Int? = null) {
        val issueRequest = magazineRepository.fetchIssue(magazineId, issueId)

        val episodeRequest = magazineRepository.fetchEpisode(magazineId, issueId, episodeId)

        // Both requests must succeed. If either fails, the error is printed and episodeSubject
        // receives nothing.
        disposables.plusAssign(
            Single.zip(issueRequest, episodeRequest, { issue, episode ->  Pair(issue, episode)})
            .observeOn(Schedulers.mainThread())
            .subscribe({
                // The episode object from the response is changed in place to carry its issue and
                // category uid, then emitted. Subscribers receive that same instance.
                it.second.issue = it.first
                it.second.categorySelectUid = integer
                episodeSubject.onNext(it.second)
            }, {
                it.printStackTrace()
            })
        )
    }

    /**
     * Unlike the repository calls above, the comment count requests set
     * subscribeOn(Schedulers.io()) explicitly before switching back to the main thread.
     */
    fun loadCast(castId: String, memberType: String?, memberId: String?, membership: String?, withChild: Boolean) {
        disposables.add(commentRepository.getCommentCounts(castId, memberType, memberId, membership, withChild)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.mainThread())
            .subscribe({
                castSubject.onNext(it)
            }, {
                it.printStackTrace()
            }))
    }

    /**
     * Uses the modified-count request but writes to the same castSubject as loadCast, so observers
     * cannot tell which method produced a value.
     */
    fun loadCastStatus(castId: String, memberType: String?, memberId: String?, membership: String?, withChild: Boolean) {
        disposables.add(commentRepository.getModifiedCommentCounts(castId, memberType, memberId, membership, withChild)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.mainThread())
            .subscribe({
                castSubject.onNext(it)
            }, {
                it.printStackTrace()
            }))
    }

    /**
     * Unlike loadIssuePages, asc is passed through here, and first and last can both be set.
     */
    fun loadIssues(magazineId: String, page: Int, size: Int, asc: Boolean, first: String?, last: String?) {
        disposables.plusAssign(
            magazineRepository.fetchIssueList(magazineId, page, size, asc, first, last)
            .observeOn(Schedulers.mainThread())
            .subscribe({
                AppLog.logWarning(("\$\$\$ getIssues"))
                // A null or empty page emits nothing, and a failure is ignored, so the chosen
                // subject keeps its previous page.
                if (it != null && it.data.isNotEmpty()) {
                    // first is checked before last. loadIssues(m, 1, 20, true, "a", "b") therefore
                    // goes to prevIssuesSubject, and only a call with both null reaches
                    // issuesSubject.
                    if (first != null) {
                        prevIssuesSubject.onNext(it)
                        AppLog.logWarning(("\$\$\$ issuesPrevState"))
                    } else if (last != null) {
                        nextIssuesSubject.onNext(it)
                        AppLog.logWarning(("\$\$\$ issuesNextState"))
                    } else {
                        AppLog.logWarning(("\$\$\$ issuesState"))
                        issuesSubject.onNext(it)
                    }
                }
            }, {
                // errors are ignored
            }))
    }

    /**
     * Sends hateComment with true for the reply's unique key. Response handling matches
     * saveComment, but success emits the reply on commentDeleteSubject.
     */
    fun deleteComment(comment: Reply) {
        disposables.add(commentRepository.hateComment(comment.getUniqueKey(), true)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.mainThread())
            .subscribe({
                // Error codes 1 to 3 with a non-empty message raise a short toast; other codes and
                // transport failures emit nothing.
                if(it.error.code == 0) {
                    commentDeleteSubject.onNext(comment)
                } else if(it.error.code == 1 || it.error.code == 2 || it.error.code == 3) {
                    if (!it.error.message.isNullOrEmpty()) {
                        Toast.makeText(PbApplication.context, it.error.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }, {
                it.printStackTrace()
            }))
    }

}
