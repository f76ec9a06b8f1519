/*
 * Fills one bookmark row. The time comes from the bookmark's seconds, and the title shows the memo
 * text or a fallback string. Two click handlers forward the bound bookmark to an optional
 * listener.
 */
package com.quavalio.podbbang.screen.mainplayer.bookmark

import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.bookmark.data.Bookmark
import app.databinding.BookmarkItemBinding
import app.util2.TimeFormatter
import base.BindingViewHolder
import base.ViewClickListener

class BookmarkViewHolder(binding : BookmarkItemBinding) :  BindingViewHolder<BookmarkItemBinding, Bookmark>(binding) {

    fun bindItem(item: Bookmark, listener: BookmarkItemListener?) {

        binding.dateText.setText(TimeFormatter.format(item.seconds))
        // A null or empty memo shows the placeholder string instead of a blank title.
        if(item.message.isNullOrEmpty()) {
            binding.titleText.setText(itemView.context.getString(R.string.bookmark_memo_empty))
        } else {
            binding.titleText.setText(item.message)
        }
        // The handlers are reassigned on every bind, so a recycled row reports the bookmark it
        // currently shows. A tap on the row opens the bookmark, while a tap on container deletes
        // it.
        itemView.setOnClickListener(ViewClickListener({
            listener?.onItemClick(item)
        }))
        binding.container.setOnClickListener(ViewClickListener({
            listener?.onDeleteClick(item)
        }))
    }

    interface BookmarkItemListener {
        fun onDeleteClick(bookmark : Bookmark)
        fun onItemClick(bookmark : Bookmark)
    }
}
