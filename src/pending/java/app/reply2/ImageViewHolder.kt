package app.reply2

import android.view.View
import app.databinding.ReplyImageListItemBinding
import app.json.Formatter
import base.BindingViewHolder
import base.ViewClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.l_2
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.replyment.data.Image
import transformations.RoundedCornersTransform
import transform.TransformationOptions

/**
 * A null imageSize leaves the item's layout height unchanged.
 */
class ImageViewHolder(
    binding: ReplyImageListItemBinding,
    private val imageSize: Int?
) : BindingViewHolder<ReplyImageListItemBinding, Image>(binding) {

    interface ImageActionListener {
        fun onSelect(url: String)
        fun onRemove()
    }

    fun bind(item: Image, actionListener: ImageActionListener?, showRemove: Boolean) {
        // onSelect receives item.commentId, not item.image.
        binding.x.setOnClickListener(ViewClickListener{ view ->
            actionListener?.onSelect(item.commentId)
        })
        binding.y.setOnClickListener(ViewClickListener{ view ->
            actionListener?.onRemove()
        })

        val imageRoundingPx: Int = Formatter.getInstance().dimenPx(context2,
            R.dimen.reply_img_radius)
        Glide.with(itemView)
            .load(item.image)
            .Y(R.drawable.default_img_square)
            .m0(
                TransformationOptions(
                    l_2(),
                    RoundedCornersTransform(imageRoundingPx, 0)
                )
            )
            .into(binding.x)

        // Both branches set visibility because a recycled holder may still show the remove button.
        if (showRemove) {
            binding.y.visibility = View.VISIBLE
        } else {
            binding.y.visibility = View.GONE
        }
        // Only the height is set, and the grid column decides the width. This needs itemView to
        // already have layoutParams.
        imageSize?.let {
            itemView.layoutParams.height = it
        }
    }
}
