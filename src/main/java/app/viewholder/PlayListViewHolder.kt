package app.viewholder

import app.databinding.ChannelPlaylistItemBinding
import base.BindingViewHolder
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.PlayListItem

/** A row of a channel's playlist tab: the playlist name and its episode count; a tap selects it. */
class PlayListViewHolder(binding: ChannelPlaylistItemBinding) :
    BindingViewHolder<ChannelPlaylistItemBinding, PlayListItem>(binding) {

    fun bind(item: PlayListItem, listener: ItemCallback<PlayListItem>?) {
        binding.titleText.text = item.name
        binding.countText.text = context.getString(R.string.append_count, item.episodeCount.toString())
        binding.rootLayout.setOnClickListener { listener?.onItemSelected(item) }
    }
}
