/*
 * Shows the end-of-list row of a paged list.
 */
package app.view.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LastFooterHolderBinding

/** The last row of a paged list: the end-of-list footer. */
class FooterHolder(private val binding: LastFooterHolderBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Only makes the text visible; nothing here hides it again.
     */
    fun showLast() {
        binding.footerText.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Returns the companion itself, so callers can write factory.create(parent).
         */
        val factory: Companion get() = this

        /**
         * attachToRoot is false because RecyclerView adds the row itself.
         */
        fun create(parent: ViewGroup): FooterHolder =
            FooterHolder(LastFooterHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
