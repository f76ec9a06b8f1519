/*
 * Fills one category list row with a cast's image, title, description, last-update label and
 * subscriber count, and sends row taps to a listener. bind runs masking first, then
 * bindUpdateDate, then an optional updatedAtText override, then the badge and text color. Each
 * later step reads or replaces what an earlier one wrote.
 */
package app.ui.holder

import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CategoryListItemBinding
import app.json.Formatter
import app.util2.ImageLoader
import app.util2.Masker
import app.util2.TimeFormatter
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.CategoryCast
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import log.AppLog

class CategoryCastViewHolder(private val binding: CategoryListItemBinding) : RecyclerView.ViewHolder(binding.root) {
   /**
    * Forwards the masking flag computed in bind, not cast.isAdult, together with the cast number;
    * with a null listener the tap is ignored.
    */
   private fun notifyClick(listener: OnCategoryClickListener?, adult: Boolean, cast: CategoryCast, view: View) {
      if (listener != null) {
         listener.onCategoryClick(adult, cast.no)
      }
   }

   /**
    * Writes the last-update label into countText. Null input gives empty text; otherwise the
    * string is parsed as yyyy.MM.dd and formatted as elapsed time.
    */
   private fun bindUpdateDate(updateDateString: String?) {
      var newDate = ""
      if (updateDateString == null) {
         binding.countText.text = newDate
         return
      }

      val simpleDateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())

      var updateDate: Long = 0
      // A failed parse is only logged and leaves updateDate at 0, which still goes to the
      // formatter below.
      try {
         updateDate = simpleDateFormat.parse(updateDateString)?.time ?: 0
      } catch (e: ParseException) {
         AppLog.logDebug("setUpdateDateString() error : " + e.message)
      }

      if (!TextUtils.isEmpty(updateDateString)) {
         val dayBefore = itemView.context.getString(R.string.daybefore)
         newDate = TimeFormatter.formatElapsed(updateDate, ".", 0, dayBefore, true)

         // A formatter result of "0" shows the today string in the highlight color; bind later
         // sets the color again.
         if ("0" == newDate) {
            binding.countText.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorE84A68))
            newDate = itemView.context.getString(R.string.today)
         } else {
            binding.countText.setTextColor(ContextCompat.getColor(itemView.context, R.color.mainContentsTextColor))
         }
      }

      // Empty input ends here as "-", because its parse fails and the branch above is skipped;
      // text containing 1970 also becomes "-".
      if (!TextUtils.isEmpty(newDate) && !newDate.contains("1970")) {
         binding.countText.text = newDate
      } else {
         binding.countText.text = "-"
      }
   }

   fun bind(adultPassTime: Int, cast: CategoryCast, listener: OnCategoryClickListener?) {
      var isMask = false
      cast.isAdult
      // Adult casts are masked unless adultPassTime equals the fixed constant; non-adult casts are
      // never masked.
      if (cast.isAdult) {
         // 성인 인증 통과 값이 아니면 가린다
         isMask = adultPassTime != 2018061515
      }
      if (isMask) {
         binding.titleText.visibility = View.VISIBLE
         ImageLoader.loadRoundedRectDrawable(itemView.context, R.color.colorDE3255, 10, binding.iconView)
         binding.nameText.text = Masker.maskText(cast.title, 5)
         binding.subtitleText.text = Masker.maskText(cast.description, 5)
      } else {
         binding.titleText.visibility = View.GONE
         ImageLoader.loadRounded20Image(itemView.context, cast.image, 10, binding.iconView)
         binding.nameText.text = cast.title
         binding.subtitleText.text = cast.description
      }

      if (cast.recentEpisodeDate == null) {
         bindUpdateDate(cast.CreateEpisodeDate)
      } else {
         bindUpdateDate(cast.recentEpisodeDate)
      }

      // When present, this text replaces whatever bindUpdateDate wrote.
      if (cast.updatedAtText != null) {
         binding.countText.text = cast.updatedAtText
      }

      // Compares the final label, after any updatedAtText override, with a literal string rather
      // than the R.string.today resource.
      if (binding.countText.text == "오늘") {
         binding.arrowView.setImageResource(R.drawable.ic_up_badge)
      } else {
         binding.arrowView.setImageResource(R.drawable.ic_up_badge_disable)
      }

      cast.isEpisodeUpdate
      // This color replaces the one bindUpdateDate picked.
      if (cast.isEpisodeUpdate) {
         binding.countText.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorDE3255))
      } else {
         binding.countText.setTextColor(ContextCompat.getColor(itemView.context, R.color.mainContentsTextColor))
      }

      val people = Formatter.instance().formatNumber(cast.subscriptionsCount.toString())
      val common = itemView.context.getString(R.string.personcount)
      binding.dateText.text = people + common
      // The handler is replaced on every bind, so a recycled row reports the cast it now shows.
      itemView.setOnClickListener(ViewClickListener { v: View -> notifyClick(listener, isMask, cast, v) })
   }

   interface OnCategoryClickListener {
      fun onCategoryClick(adultOnly: Boolean, channelId: String)
   }
}
