package viewmodel

import androidx.lifecycle.ViewModel
import app.event.AppEvent
import app.event.EventStream
import io.reactivex.rxjava3.core.Observable

/** The signed-in user as the screens of one activity share it. */
class UserViewModel : ViewModel() {

    /** Emits each change of the login state (a login, a logout) as the app's event stream posts it. */
    fun observeLoginChanged(): Observable<AppEvent> = EventStream.observeEvents()
}
