package subject.viewmodel

import base.BaseViewModel
import rx.EventSubject

class SubjectViewModel : BaseViewModel() {
    /**
     * Created once per view model, so every observer of this instance shares it.
     */
    val subject: EventSubject<Boolean> = EventSubject.create()
}
