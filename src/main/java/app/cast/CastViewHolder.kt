/*
 * Binds a Cast into a toolbar item row by building one summary line in titleText. The line is the
 * grouped episode count followed by the total duration, split into hours, minutes and seconds,
 * with each zero unit left out.
 */
package app.cast

import android.view.View
import app.databinding.ToolBarItemBinding
import app.episode.events.PlayableItem
import base.BindingViewHolder
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.Cast
import java.text.DecimalFormat
import java.text.Format

class CastViewHolder(binding: ToolBarItemBinding, private var listener: PlayableItem?) :
    BindingViewHolder<ToolBarItemBinding, Cast>(binding) {

    override fun bind(cast: Cast) {
        cast.apply {
            // With no episodes, the title text is hidden.
            if (episodeCount > 0) {
                // Groups digits by thousands using the default locale's symbols, so 12345 episodes
                // render as 12,345.
                val numberFormat: Format = DecimalFormat("#,###")
                binding.titleText.visibility = View.VISIBLE
                val sb = StringBuilder()
                    .append(context.getString(R.string.all))
                    .append(" ")
                    .append(numberFormat.format(episodeCount))
                    .append(context.getString(R.string.audiobook_count))
                if (totalDuration > 0) {
                    // totalDuration is split as seconds: 3725 gives minute 62, hour 1, mod 2 and
                    // second 5, so the line ends with 1 hour, 2 minutes and 5 seconds using the
                    // string resources.
                    val minute = totalDuration.div(60)
                    val hour = minute.div(60)
                    val second = totalDuration.mod(60)
                    val mod = minute.mod(60)
                    if (totalDuration > 0) {
                        sb.append(", ")
                    }
                    // Each unit is appended only when it is non-zero, so 3600 adds just the hour
                    // part.
                    if (hour > 0) {
                        sb.append(" $hour${context.getString(R.string.hour)}")
                    }
                    if (mod > 0) {
                        sb.append(" $mod${context.getString(R.string.minutes)}")
                    }
                    if (second > 0) {
                        sb.append(" $second${context.getString(R.string.seconds)}")
                    }
                }
                binding.titleText.text = sb.toString()

            } else {
                binding.titleText.visibility = View.GONE
            }
        }
    }
}
