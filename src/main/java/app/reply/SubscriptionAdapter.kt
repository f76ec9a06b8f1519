/*
 * Lists subscriptions whose selected flag lives on the Subscription objects themselves, bound
 * through SubscriptionViewHolders with a shared click listener. setItemsAndSelect loads a list
 * with one entry marked, selectOnly moves the mark by id, and both redraw every row.
 */
package app.reply

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.databinding.MagazineSubscriptionItemBinding
import app.magazine.SubscriptionViewHolder

import com.quavalio.podbbang.components.magazine.data.Subscription

class SubscriptionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var itemListener: SubscriptionViewHolder.OnSubscriptionClickListener

    private val subscriptions = arrayListOf<Subscription>()
    private var selectable: Boolean = false

    /**
     * Does not notify; rows pick up the flag on their next bind.
     */
    fun setSelectable(value: Boolean) { selectable = value }

    fun setItemsAndSelect(items: List<Subscription>, position: Int) {
        // Marks the caller's object before copying; an out-of-range position throws before the
        // list changes, and flags already set on other items are kept.
        items[position].selected = true
        subscriptions.clear()
        subscriptions.addAll(items)
        notifyDataSetChanged()
    }

    fun selectOnly(item: Subscription) {
        subscriptions.forEach { it.selected = item.id == it.id }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = subscriptions.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SubscriptionViewHolder) holder
            .bindItem(subscriptions[position], itemListener, selectable)
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return SubscriptionViewHolder(MagazineSubscriptionItemBinding.inflate(inflater, parent, false))
    }
}
