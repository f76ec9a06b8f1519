/*
 * Holds one Boolean PublishSubject that holders of this view model both emit to and observe.
 */
package app.notice.ui

import base.BaseViewModel
import io.reactivex.rxjava3.subjects.PublishSubject

class StateViewModel : BaseViewModel() {
    val state: PublishSubject<Boolean> = PublishSubject.create()
}
