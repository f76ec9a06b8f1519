package app.notice.ui

import base.BaseViewModel
import cl.b_2

/**
 * Exposes the subject itself, so any holder can both push and observe values.
 */
class StateViewModel : BaseViewModel() {
    val state: b_2<Boolean> = b_2.S()
}
