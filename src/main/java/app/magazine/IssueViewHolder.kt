/*
 * Binds a magazine library issue row: a thumbnail loaded with Glide, the issue title, and a status
 * line that differs for unpublished and published issues. Unpublished issues show the name line,
 * which carries a formatted publish date and coming-soon text when a date exists. Published issues
 * show the subtitle only when they are marked new. Row clicks are sent to the listener together
 * with the issue.
 */
package app.magazine

import android.view.View
import app.databinding.MagazineLibraryHolderBinding
import app.util2.TimeFormatter
import base.BindingViewHolder
import base.ViewClickListener
import com.bumptech.glide.Glide
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.magazine.data.MagazineIssue

class IssueViewHolder(binding: MagazineLibraryHolderBinding) :
    BindingViewHolder<MagazineLibraryHolderBinding, MagazineIssue>(binding) {

    interface OnIssueClickListener {
        fun onIssueClick(issue: MagazineIssue)
    }

    private fun onIssueClick(
        listener: OnIssueClickListener,
        issue: MagazineIssue,
        v: View
    ) {
        listener.onIssueClick(issue)
    }

    fun bindIssue(item: MagazineIssue, listener: OnIssueClickListener) {
        super.bind(item)

        //Issue Thumbnail View ...
        if (!item.image.isNullOrEmpty()) {
            binding.thumbnail.visibility = View.VISIBLE
            Glide.with(context)
                .load(item.image)
                .placeholder(R.drawable.default_popup_image)
                .into(binding.thumbnail)
        } else {
            binding.thumbnail.visibility = View.GONE
        }

        binding.count.text = item.title

        // Builds one numbered line per episode title, e.g. two episodes give "1. A\n2. B\n". Null
        // episodes leave the string empty.
        var list = ""
        if (item.episodes != null) {
            for ((index, value) in item.episodes!!.withIndex()) {
                list += (index + 1).toString() + ". " + value.title + "\n"
            }
        }
        // Both status views start hidden, so a recycled holder keeps nothing from its previous
        // issue.
        binding.name.visibility = View.GONE
        binding.subtitle.visibility = View.GONE

        if (!item.isPublished) {
            binding.subtitle.visibility = View.GONE

            if (!item.publishAt.isNullOrEmpty()) {
                // Without publishAt, the name view is still shown and keeps whatever text it had
                // before.
                binding.name.text = "${TimeFormatter.formatDate(item.publishAt)} ${context.getString(R.string.coming_soon)}"
            }

            binding.name.visibility = View.VISIBLE
        } else {
            binding.name.visibility = View.GONE

            //new issue
            if (item.isNew) {
                binding.subtitle.visibility = View.VISIBLE
            } else {
                binding.subtitle.visibility = View.GONE
            }

            if (item.episodeTotalCount > 0) {

            }
        }

        // item click listener
        binding.root.setOnClickListener( ViewClickListener { v -> onIssueClick( listener, item, v ) } )
    }

}
