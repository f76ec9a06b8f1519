/*
 * Displays a list of bookmarks in a RecyclerView. setItems replaces the whole backing list and
 * redraws every row. setListener stores a single listener, which onBindViewHolder passes to each
 * holder as it binds.
 */
package com.quavalio.podbbang.screen.mainplayer.bookmark

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BookmarkItemBinding
import com.quavalio.podbbang.components.bookmark.data.Bookmark

class BookmarkAdapter (
) : RecyclerView.Adapter<BookmarkViewHolder>() {

    private var items = ArrayList<Bookmark>()
    /**
     * Stays null until setListener is called, so rows bound before then ignore clicks until they
     * are bound again.
     */
    private var listener : BookmarkViewHolder.BookmarkItemListener ?= null

    override fun getItemCount(): Int {
        return items.size
    }
    override fun onBindViewHolder(holder: BookmarkViewHolder, position: Int) {
        val item = items[position]
        holder.bindItem(item, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookmarkViewHolder {
        val binding = BookmarkItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return BookmarkViewHolder(binding)
    }

    fun setItems(list : List<Bookmark>) {
        // The list is cleared and refilled with copies of the caller's references. Later changes
        // to the caller's list do not reach the adapter.
        this.items.clear()
        this.items.addAll(list)
        // The whole list is redrawn because no per-item change is computed.
        this.notifyDataSetChanged()
    }

    fun setListener(listener : BookmarkViewHolder.BookmarkItemListener) {
        this.listener = listener
    }
}
