/*
 * Binds one Image cell: it loads the image with Glide as a center-cropped, rounded thumbnail and
 * reports taps on the picture or on the remove area to an optional listener. The list holder
 * decides whether the remove area shows. It also passes a fixed height, or null to keep the
 * layout's own height.
 */
package app.reply2

import android.view.View
import app.databinding.ReplyImageListItemBinding
import app.json.Formatter
import base.BindingViewHolder
import base.ViewClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.replyment.data.Image
import transformations.RoundedCornersTransform

class ImageViewHolder(
    binding: ReplyImageListItemBinding,
    private val imageSize: Int?
) : BindingViewHolder<ReplyImageListItemBinding, Image>(binding) {

    interface ImageActionListener {
        fun onSelect(url: String)
        fun onRemove()
    }

    fun bind(item: Image, actionListener: ImageActionListener?, showRemove: Boolean) {
        binding.imageView.setOnClickListener(ViewClickListener{ view ->
            actionListener?.onSelect(item.commentId)
        })
        binding.listLayout.setOnClickListener(ViewClickListener{ view ->
            actionListener?.onRemove()
        })

        // The corner radius comes from a dimension resource converted to pixels, and is applied
        // after the center crop.
        val imageRoundingPx: Int = Formatter.getInstance().dimenPx(context,
            R.dimen.reply_img_radius)
        Glide.with(itemView)
            .load(item.image)
            .placeholder(R.drawable.default_img_square)
            .transform(CenterCrop(), RoundedCornersTransform(imageRoundingPx, 0))
            .into(binding.imageView)

        if (showRemove) {
            binding.listLayout.visibility = View.VISIBLE
        } else {
            binding.listLayout.visibility = View.GONE
        }
        // A null size leaves the inflated layout height unchanged.
        imageSize?.let {
            itemView.layoutParams.height = it
        }
    }
}
