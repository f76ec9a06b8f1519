/*
 * Binds an ad banner row: a rounded image, plus a title and description that show as blank when
 * null or empty. A tap handler forwards the banner id and link to a listener only when a link
 * exists.
 */
package app.ui.holder

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CategoryAdItemBinding
import app.util2.ImageLoader
import base.ViewClickListener
import com.quavalio.podbbang.components.advertise.data.ThumbNailBanner

class ThumbnailBannerViewHolder(private val binding: CategoryAdItemBinding) : RecyclerView.ViewHolder(binding.root) {
   private fun notifyClick(banner: ThumbNailBanner, listener: OnBannerClickListener?, view: View) {
      // isEmpty is true for null, so the !! below runs only on a non-empty link.
      if (!TextUtils.isEmpty(banner.linkUrl)) {
         if (listener != null) {
            listener.onBannerClick(banner.bannerId, banner.linkUrl!!)
         }
      }
   }

   fun bind(banner: ThumbNailBanner?, listener: OnBannerClickListener?) {
      // A null banner returns before any view or click listener is touched, so the row keeps
      // whatever it showed before.
      if (banner == null) {
         return
      }

      ImageLoader.loadRounded20Image(itemView.context, banner.imageUrl, 10, binding.iconImage)

      if (!TextUtils.isEmpty(banner.title)) {
         binding.titleText.text = banner.title
      } else {
         binding.titleText.text = ""
      }

      if (!TextUtils.isEmpty(banner.description)) {
         binding.descriptionText.text = banner.description
      } else {
         binding.descriptionText.text = ""
      }
      itemView.setOnClickListener(ViewClickListener { view: View -> notifyClick(banner, listener, view) })
   }

   interface OnBannerClickListener {
      fun onBannerClick(bannerId: String, bannerUrl: String)
   }
}
