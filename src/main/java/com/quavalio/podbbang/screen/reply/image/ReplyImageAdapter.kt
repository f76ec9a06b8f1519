/*
 * Shows reply images from a paged stream in a staggered grid, with an optional footer row after
 * the last image. Each list entry is either an image item or a footer, and its view type picks the
 * holder that is created. Image holders are built from an inflated layout binding and get the
 * click listener when bound. The footer holder shows its last-row state and stretches across every
 * column. Diffing matches images by comment id, so a changed image refreshes its existing row
 * instead of being replaced.
 */
package com.quavalio.podbbang.screen.reply.image

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.comment.image.ItemType
import app.databinding.ReplyImageItemBinding
import app.reply2.ReplyImageViewHolder
import app.view.holders.FooterHolder
import androidx.paging.PagingDataAdapter

class ReplyImageAdapter : PagingDataAdapter<ReplyImageListItem, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Stays null until setListener is called, so any image bound before then receives a null
     * listener.
     */
    private var listener: ReplyImageListFragment.ImageClickListener? = null

    override fun getItemViewType(position: Int): Int {
        // A null item is a placeholder that has not loaded yet; it falls back to the ITEM type, so
        // an image holder is created for it.
        return getItem(position)?.viewType?.ordinal ?: ItemType.ITEM.ordinal
    }

    /**
     * Call this before paged data is submitted, so every image bind gets a non-null listener.
     */
    fun setListener(listener: ReplyImageListFragment.ImageClickListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Null placeholders bind nothing. The casts rely on getItemViewType having already given
        // each item the matching holder type.
        getItem(position)?.let { item->
            when(item){
                is ReplyImageListItem.Item -> (holder as ReplyImageViewHolder)
                    .bind(item.image, listener)
                is ReplyImageListItem.Footer -> (holder as FooterHolder).showLast()
            }.also {
                // The footer spans all columns of the staggered grid
                when(item){
                    is ReplyImageListItem.Item -> {
                        (holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams)
                            .setFullSpan(false)
                    }
                    is ReplyImageListItem.Footer -> {
                        (holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams)
                            .setFullSpan(true)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the ITEM ordinal gets a footer holder.
        return if(viewType == ItemType.ITEM.ordinal) {
            ReplyImageItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            ).let(::ReplyImageViewHolder)
        }else{
            FooterHolder.create(parent)
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<ReplyImageListItem>() {
            // Two images count as the same when their comment ids match. Any other pairing, such
            // as footer with footer or image with footer, falls back to equality.
            override fun areItemsTheSame(oldItem: ReplyImageListItem, newItem: ReplyImageListItem): Boolean {
                return if(oldItem is ReplyImageListItem.Item
                    && newItem is ReplyImageListItem.Item){
                    oldItem.image.commentId == newItem.image.commentId
                }else{
                    oldItem == newItem
                }
            }
            override fun areContentsTheSame(oldItem: ReplyImageListItem, newItem: ReplyImageListItem): Boolean {
                // Equality decides whether an item matched by id needs rebinding.
                return oldItem == newItem
            }
        }
    }
}
