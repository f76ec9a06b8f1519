/*
 * Provides a RecyclerView row that holds only a separator line; create inflates it for a parent
 * and showSeparator makes the line visible.
 */
package app.view.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LineSeparatorBinding

/** A line between two rows of a paged list. */
class SeparatorHolder(private val binding: LineSeparatorBinding) : RecyclerView.ViewHolder(binding.root) {

    fun showSeparator() {
        binding.separator.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Returns the companion itself, so callers can reach create through factory.
         */
        val factory: Companion get() = this

        /**
         * The row is inflated without attaching to parent, because the RecyclerView attaches
         * holders itself.
         */
        fun create(parent: ViewGroup): SeparatorHolder =
            SeparatorHolder(LineSeparatorBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
