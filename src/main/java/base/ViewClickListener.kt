package base

import android.view.View

/**
 * The click listener the screens set on their views; it hands each click to [listener].
 */
class ViewClickListener(private val listener: View.OnClickListener) : View.OnClickListener {
    override fun onClick(view: View) {
        listener.onClick(view)
    }
}
