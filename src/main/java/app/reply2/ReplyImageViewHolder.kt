/*
 * Binds one reply image into a list row: it loads the image with Glide into the row's image view
 * and forwards taps to the fragment's image click listener.
 */
package app.reply2

import android.view.View
import app.databinding.ReplyImageItemBinding
import app.json.Formatter
import base.BindingViewHolder
import base.ViewClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.replyment.data.Image
import transformations.RoundedCornersTransform
import com.quavalio.podbbang.screen.reply.image.ReplyImageListFragment

class ReplyImageViewHolder(binding: ReplyImageItemBinding):
    BindingViewHolder<ReplyImageItemBinding, Image>(binding) {

    fun bind(item: Image, listener: ReplyImageListFragment.ImageClickListener?) {
        val radius = Formatter.getInstance().getDimensionPixelSize(context, R.dimen.reply_img_radius)
        Glide.with(itemView)
            .load(item.image)
            .placeholder(R.drawable.default_img_square)
            .transform(CenterCrop(), RoundedCornersTransform(radius, 0))
            .into(binding.imageView)
        binding.imageView.setOnClickListener(ViewClickListener {
            dispatchClick(listener, item, it)
        })
    }

    private fun dispatchClick(listener: ReplyImageListFragment.ImageClickListener?, data: Image, v: View) {
        // With a null listener, taps do nothing.
        listener?.onImageClick(data)
    }

}
