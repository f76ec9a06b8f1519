/*
 * Shows a paged list of channel push settings mixed with separator and footer rows in a
 * RecyclerView. Each PushListItem's kind ordinal is used as the view type. onCreateViewHolder maps
 * that type back to a holder, and onBindViewHolder fills the holder by casting it to the matching
 * class. The listener from setListener is passed to a channel row only when that row binds, so
 * rows bound earlier keep the listener they were given.
 */
package app.push.channel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PushSubscriptionBinding
import app.push.channel.PushListItem.Channel
import app.push.channel.PushListItem.FooterItem
import app.push.channel.PushListItem.SeparatorItem
import app.ui.push.PushSettingViewHolder
import app.view.holders.FooterHolder
import app.view.holders.SeparatorHolder
import base.BindingViewHolder
import com.quavalio.podbbang.components.push.data.ChannelPushSetting

class ChannelPushAdapter : PagingDataAdapter<PushListItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    private var listener: BindingViewHolder.ItemCallback<ChannelPushSetting>? = null

    override fun getItemViewType(position: Int): Int {
        // A null item is a placeholder that has not loaded yet. It is treated as a channel row, so
        // it gets a PushSettingViewHolder, which onBindViewHolder then leaves untouched.
        return getItem(position)?.kind?.ordinal ?: ItemType.CHANNEL.ordinal
    }

    fun setListener(listener: BindingViewHolder.ItemCallback<ChannelPushSetting>?) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast depends on getItemViewType and onCreateViewHolder agreeing on which holder
        // belongs to which kind. If they disagree, the cast throws ClassCastException.
        when (val it = getItem(position)) {
            is Channel -> (holder as PushSettingViewHolder).bind(it.item, listener)
            is FooterItem -> (holder as FooterHolder).showLast()
            is SeparatorItem -> (holder as SeparatorHolder).showSeparator()
            null -> {
                // Do nothing
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ItemType.CHANNEL.ordinal -> PushSettingViewHolder(
                PushSubscriptionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            // FOOTER, and any other unmatched type, falls through to the footer holder.
            ItemType.SEPARATOR.ordinal -> SeparatorHolder.factory.create(parent)
            else -> FooterHolder.factory.create(parent)
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PushListItem>() {
            override fun areItemsTheSame(oldItem: PushListItem, newItem: PushListItem): Boolean {
                // Channel rows are matched by setting id, so a changed setting keeps its row.
                // Separator and footer are objects, so equality here means the same row.
                return if (oldItem is Channel && newItem is Channel) {
                    oldItem.item.id == newItem.item.id
                } else {
                    oldItem == newItem
                }
            }

            override fun areContentsTheSame(oldItem: PushListItem, newItem: PushListItem): Boolean {
                // Channel is a data class, so this compares the wrapped settings with their own
                // equals. The object rows compare by identity.
                return oldItem == newItem
            }
        }
    }
}
