/*
 * Binds a LiveEntity to a live channel row: the onair flag picks the title colour, live icon,
 * reply visibility and click handlers, then the title and the since-until time text are filled.
 * Clicks go to the optional CastActionListener, and a null listener makes them do nothing.
 */
package cast.live

import androidx.core.content.ContextCompat
import android.view.View
import base.BindingViewHolder
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.LiveEntity
import app.databinding.LiveChannelItemBinding
import app.episode.events.CastActionListener
import app.util2.TimeFormatter

class LiveCastViewHolder(
    binding: LiveChannelItemBinding,
    private val listener: CastActionListener?
) : BindingViewHolder<LiveChannelItemBinding, LiveEntity>(binding) {

    fun bind(item: LiveEntity, id: String?) {
        // Only an explicit true counts as on air; a null onair renders the off-air state.
        if (item.onair == true) {
            binding.channelTitle.setTextColor(ContextCompat.getColor(context, R.color.colorFF2049))
            binding.liveImage.setImageResource(R.drawable.ic_rank_live_on)
            binding.replyLayout.visibility = View.VISIBLE

            binding.playPauseLayout.setOnClickListener(ViewClickListener {
                listener?.onPlayClick()
            })

            binding.replyLayout.setOnClickListener(ViewClickListener {
                listener?.onReplyClick()
            })
        } else {
            binding.channelTitle.setTextColor(ContextCompat.getColor(context, R.color.mainTitleTextColor))
            binding.liveImage.setImageResource(R.drawable.ic_rank_live_off)
            binding.replyLayout.visibility = View.GONE
            // Rows are recycled, so the play handler left by an earlier on-air binding is cleared
            // here.
            binding.playPauseLayout.setOnClickListener(null)
        }

        // Falls back to id, then to an empty string, so no stale title remains.
        if (!item.title.isNullOrEmpty()) {
            binding.channelTitle.text = item.title
        } else if (!id.isNullOrEmpty()) {
            binding.channelTitle.text = id
        } else {
            binding.channelTitle.text = ""
        }

        val date = StringBuilder()
        // Empty unless both ends exist; off-air rows prefix the month and day of since.
        if(!item.since.isNullOrEmpty() && !item.until.isNullOrEmpty()) {
            if(item.onair != true) {
                date.append(TimeFormatter.month(item.since, "")).append(context.getString(R.string.month)).append(" ")
                date.append(TimeFormatter.day(item.since, "")).append(context.getString(R.string.date)).append(" ")
            }

            date.append(TimeFormatter.date(item.since, "")).append(" ~ ").append(TimeFormatter.date(item.until, ""))
        }

        binding.liveTime.text = date.toString()
    }
}
