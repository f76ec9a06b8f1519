/*
 * Binds one magazine issue row. It shows the cover image and the title, plus a marker frame for
 * issues that can be paid for but are not yet paid. Tapping the row hands the issue to the
 * listener.
 */
package app.magazine

import android.util.Size
import android.view.View
import app.databinding.MyLibraryItemBinding
import app.util2.ImageLoader
import base.BindingViewHolder
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.magazine.data.MagazineIssue

/**
 * 매거진 이슈 RecyclerView 아이템 뷰홀더
 */
class MagazineIssueViewHolder(
    binding: MyLibraryItemBinding
) : BindingViewHolder<MyLibraryItemBinding, MagazineIssue>(
    binding
) {
    fun bindItem(
        item: MagazineIssue,
        listener: OnIssueClickListener
    ) {
        super.bind(item)
        // A null or empty image URL hides the cover instead of loading it.
        item.image?.let { imageUrl ->
            if (imageUrl.isNotEmpty()) {
                binding.iconImage.visibility = View.VISIBLE
                val width = 750
                val height = 1000
                var modifiedWidth = width * 4 / 3 // 3:4 or 12:16 = 0.75:1
                val imageSize = if (imageUrl.isNotEmpty()) {
                    ImageLoader.resolveImageSize(imageUrl, width, height)
                } else Size(width, height)
                // The load height is four thirds of the resolved width, keeping a 3:4 frame; with
                // the 750 default width this gives 1000.
                modifiedWidth = imageSize.width * 4 / 3 // 3:4 or 12:16 = 0.75:1

                ImageLoader.loadRectImage(
                    itemView.context, imageUrl, imageSize.width, modifiedWidth,
                    R.drawable.default_popup_image, binding.iconImage
                )
            } else {
                binding.iconImage.visibility = View.GONE
            }
        } ?: run {
            binding.iconImage.visibility = View.GONE
        }


        binding.labelText.text = item.title

        if (item.canPay && !item.isPaid) {
            binding.frameLayout.visibility = View.VISIBLE
        } else {
            binding.frameLayout.visibility = View.GONE
        }

        // The clicked view is passed along, but dispatchClick ignores it and reports only the
        // issue.
        binding.root.setOnClickListener(ViewClickListener { view: View? ->
            dispatchClick(
                listener,
                item,
                view
            )
        })

    }

    private fun dispatchClick(
        listener: OnIssueClickListener,
        issue: MagazineIssue,
        v: View?
    ) {
        listener.onIssueClick(issue)
    }

    interface OnIssueClickListener {
        fun onIssueClick(issue: MagazineIssue?)
    }

}
