package listener

import android.view.View

/**
 * Click listener the screens set on their buttons; it hands each click to [listener].
 */
class SafeClickListener(private val listener: View.OnClickListener) : View.OnClickListener {
    override fun onClick(view: View) {
        listener.onClick(view)
    }
}
