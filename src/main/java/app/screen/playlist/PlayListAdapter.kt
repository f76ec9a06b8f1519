/*
 * Shows a list of playlist items in a RecyclerView. setItems copies the given list into the
 * adapter's own list and redraws everything, and each row is inflated from one layout and bound
 * with its item and the current click listener.
 */
package app.screen.playlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ChannelPlaylistItemBinding
import app.viewholder.PlayListViewHolder
import base.BindingViewHolder
import com.quavalio.podbbang.components.cast.data.PlayListItem

class PlayListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var itemClickListener: BindingViewHolder.ItemCallback<PlayListItem>? = null
    private val items = mutableListOf<PlayListItem>()

    fun setOnItemClickListener(listener: BindingViewHolder.ItemCallback<PlayListItem>?) {
        itemClickListener = listener
    }

    /**
     * Copies the elements instead of keeping the caller's list, so later changes to that list only
     * reach the adapter through another setItems call. notifyDataSetChanged redraws every row.
     */
    fun setItems(items: List<PlayListItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // onCreateViewHolder only returns PlayListViewHolder, so this check passes here. The
        // listener is read at bind time, so rows get whichever listener is set when they are
        // bound.
        if (holder is PlayListViewHolder) {
            holder.bind(item, itemClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val dataBinding = ChannelPlaylistItemBinding.inflate(layoutInflater, parent, false)
        return PlayListViewHolder(dataBinding)
    }
}
