package viewmodel

import app.rx.schedulers.Schedulers
import app.user.UserRepository
import base.BaseViewModel
import com.quavalio.podbbang.components.user.data.Cash
import com.quavalio.podbbang.module.network.ApiClient
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The side menu's data (written from SideMenuFragment, its only caller): the latest service notice
 * title ("" when there is none), the member's cash, and whether there are unread notifications
 * (the my-page badge of the menu config). The code names no endpoint for the gift box, so
 * observeNewGift only emits what checkNewGift is told elsewhere: nothing yet.
 */
class SideMenuViewModel(
    private val userRepository: UserRepository = UserRepository()
) : BaseViewModel() {
    private var cashSubject: PublishSubject<Cash> = PublishSubject.create()
    private val noticeSubject: PublishSubject<String> = PublishSubject.create()
    private val newNotificationSubject: PublishSubject<Boolean> = PublishSubject.create()
    private val newGiftSubject: PublishSubject<Boolean> = PublishSubject.create()

    fun observeCash(): Observable<Cash> = cashSubject
    fun observeNotice(): Observable<String> = noticeSubject
    fun observeNewNotification(): Observable<Boolean> = newNotificationSubject
    fun observeNewGift(): Observable<Boolean> = newGiftSubject

    fun loadNotice() {
        disposables.add(ApiClient.getNoticeApi().getNotices("android", 1)
            .subscribeOn(Schedulers.io())
            .subscribe({ noticeSubject.onNext(it.data.firstOrNull()?.title ?: "") }, { noticeSubject.onNext("") }))
    }

    fun loadCash() {
        disposables.add(userRepository.getCash(false).subscribe({ cashSubject.onNext(it) }, { cashSubject.onError(it); cashSubject = PublishSubject.create() }))
    }

    fun checkNewNotification() {
        disposables.add(userRepository.getMenuConfig()
            .subscribe({ newNotificationSubject.onNext(it.mypage?.badge == true) }, { it.printStackTrace() }))
    }

    fun checkNewGift() {
    }
}
