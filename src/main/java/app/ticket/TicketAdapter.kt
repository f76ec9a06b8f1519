/*
 * RecyclerView adapter that shows a list of Ticket items; setTickets replaces the whole list and
 * the click callback at once, and each bound holder gets that callback.
 */
package app.ticket

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AudiobookTicketHolderBinding
import base.BindingViewHolder
import com.quavalio.podbbang.components.cast.data.Ticket

class TicketAdapter() : RecyclerView.Adapter<TicketViewHolder>() {
    private val tickets = ArrayList<Ticket>()
    private var listener: BindingViewHolder.ItemCallback<Ticket>? = null
    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) {
        val item = tickets.get(position)
        holder.bind(item, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder {
        val binding = AudiobookTicketHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TicketViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return tickets.size
    }

    /**
     * Copies the items into the adapter's own ArrayList, so later additions to or removals from
     * the caller's list are not shown, then refreshes every row.
     */
    fun setTickets(list: List<Ticket>, listener: BindingViewHolder.ItemCallback<Ticket>) {
        this.tickets.clear()
        this.tickets.addAll(list)
        this.listener = listener
        notifyDataSetChanged()
    }
}
