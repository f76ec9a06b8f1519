/*
 * Binds a comment preview row: profile image, nickname and an optional posted time, followed by
 * either plain comment text or a support card with a price title and a tinted background. The
 * posted time is shown as the today string plus hours and minutes, or as a date plus hours and
 * minutes. The support card's background state is captured once at construction, so every bind
 * starts from a fresh drawable before any tint is applied.
 */
package app.magazine

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.HolderCommentPreviewBinding
import app.json.Formatter
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.replyment.data.Comment

class CommentViewHolder(private val binding: HolderCommentPreviewBinding):RecyclerView.ViewHolder(binding.root) {

    /**
     * This is captured before any bind mutates the layout's background. newDrawable from this
     * state restores the untinted look when a holder is recycled.
     */
    private val supportBackground = binding.supportLayout.background?.constantState

    private fun bindPostedAt(date:Long) {
        binding.update.visibility = View.VISIBLE
        val isToday = Formatter.getInstance().isToday(date.toString())
        val dateModel = Formatter.getInstance().formatDate(date, "-")
        val timeModel = Formatter.getInstance().formatTime(date, ":")
        // Keeps only the first two colon-separated fields, e.g. if formatTime gives "14:05:09"
        // this yields "14:05". It assumes at least two fields.
        val time = Regex(":").split(timeModel, 0).toTypedArray()[0] + ":" +
                Regex(":").split(timeModel, 0).toTypedArray()[1]
        val dateTime = StringBuilder()
        if (isToday) {
            dateTime.append(itemView.context.getString(R.string.today)).append(" ")
                .append(time)
        } else dateTime.append(dateModel).append(" ").append(time)
        binding.update.text = dateTime.toString()
    }

    fun bindComment(item:Comment) {
        binding.profileImage.setProfileSize(40)
        binding.profileImage.bindProfile(item.profileImage, item.profileName, item.bgcolor)
        binding.profileImage.setProfileBorder(false)
        binding.nickname.text = item.profileName
        // A null or non-positive date hides the time view.
        if (item.date != null) {
            if(item.date!! > 0L) {
                bindPostedAt(item.date!!)
            } else {
                binding.update.visibility = View.GONE
            }
        } else {
            binding.update.visibility = View.GONE
        }
        // Any type other than "COMMENT" is rendered as a support card.
        if (item.type == "COMMENT") {
            binding.comment.visibility = View.VISIBLE
            binding.supportLayout.visibility = View.GONE
            binding.comment.text = item.comment
        } else {
            binding.comment.visibility = View.GONE
            binding.supportLayout.visibility = View.VISIBLE
            binding.supportLayout.background = supportBackground?.newDrawable()
            binding.supportDescription.text = item.comment
            if (item.supportPrice != null && item.supportPrice!!.isNotEmpty()) {
                binding.supportTitle.visibility = View.VISIBLE
                val supportMessage = itemView.context.getString(R.string.reply_episode_support_2)
                binding.supportTitle.text = item.supportPrice + supportMessage
                binding.supportDescription.text = item.comment
                if (item.commentBgColor != null && item.commentBgColor!!.isNotEmpty()) {
                    // mutate() gives this fresh drawable its own state, so the color does not
                    // spread to other views that share it. The cast assumes the background is a
                    // GradientDrawable.
                    val bg = binding.supportLayout.background.mutate() as GradientDrawable
                    bg.setColor(Color.parseColor(item.commentBgColor))
                }
            } else {
                binding.supportTitle.visibility = View.GONE
            }
        }
    }
}
