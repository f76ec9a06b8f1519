/*
 * Binds paged Notification items to inbox rows and routes taps to an optional ItemCallback. DIFF
 * lets the paging list update only the rows whose id or contents change.
 */
package app.notifications

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import app.databinding.NotificationItemBinding
import base.BindingViewHolder
import base.ViewClickListener
import com.quavalio.podbbang.components.notification.data.Notification

/** The inbox rows: title, message and time; a tap hands the notification to the callback. */
class NotificationAdapter : PagingDataAdapter<Notification, NotificationAdapter.Holder>(DIFF) {
    /**
     * The callback may be null or replaced at any time. Taps read it when they happen, so a
     * callback set after binding still receives them.
     */
    private var callback: BindingViewHolder.ItemCallback<Notification>? = null

    fun setCallback(callback: BindingViewHolder.ItemCallback<Notification>?) {
        this.callback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(NotificationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // getItem returns null for a position that is not loaded yet, and such a row is left
        // unbound.
        getItem(position)?.let { holder.bind(it) }
    }

    inner class Holder(binding: NotificationItemBinding) :
        BindingViewHolder<NotificationItemBinding, Notification>(binding) {
        override fun bind(item: Notification) {
            // In holder_notification the binding holds id_title as messageText and id_body as titleText.
            binding.messageText.text = item.title
            binding.titleText.text = item.body
            binding.timeText.text = item.createdAtText
            // Unread rows are marked selected so the layout's selected state can style them.
            binding.root.isSelected = !item.isRead
            // A new listener is set on every bind, so a recycled row always reports the item it
            // shows now.
            binding.root.setOnClickListener(ViewClickListener { callback?.onItemSelected(item) })
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Notification>() {
            // Rows are matched by id. An item with the same id but changed fields, such as isRead
            // turning true, is rebound in place.
            override fun areItemsTheSame(oldItem: Notification, newItem: Notification) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Notification, newItem: Notification) = oldItem == newItem
        }
    }
}
