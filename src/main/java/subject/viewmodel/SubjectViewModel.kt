/*
 * Holds a Boolean PublishSubject; subscribers only receive values emitted after subscribing.
 */
package subject.viewmodel

import base.BaseViewModel
import io.reactivex.rxjava3.subjects.PublishSubject

class SubjectViewModel : BaseViewModel() {
    val subject: PublishSubject<Boolean> = PublishSubject.create()
}
