/*
 * Renders one ticket row from its type, paid and buyable flags: bind sets the note, then either
 * the paid footer or the unpaid price block, then the title button's text, colour, background and
 * click handling. The type values handled are "limited" and "unlimited". formatRentUntil builds
 * the rental end text used for paid limited tickets.
 */
package app.ticket

import android.graphics.Paint
import android.view.View
import androidx.core.content.ContextCompat
import app.databinding.AudiobookTicketHolderBinding
import app.json.Formatter
import app.util2.TimeFormatter
import base.BindingViewHolder
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.Ticket

class TicketViewHolder(binging: AudiobookTicketHolderBinding) :
    BindingViewHolder<AudiobookTicketHolderBinding, Ticket>(binging) {
    /**
     * Returns an empty string for null or empty input; otherwise splits the value on "-" into
     * year, month and day for the rent-until string and appends one space.
     */
    private fun formatRentUntil(expriedAt: String?): String {
        expriedAt ?: return ""

        if (expriedAt.isNotEmpty()) {
            val year = TimeFormatter.getYear(expriedAt, "-")
            val month = TimeFormatter.getMonth(expriedAt, "-")
            val day = TimeFormatter.getDay(expriedAt, "-")

            return context.getString(R.string.audiobook_rent_until1, year, month, day) + " "
        }

        return ""
    }

    fun bind(item: Ticket, listener: BindingViewHolder.ItemCallback<Ticket>?) {
        // Limited tickets show their rental days, or a fixed text when rentalDays is "infinity";
        // other type values set no note here.
        if (item.type == "limited") {
            if (item.rentalDays == "infinity") {
                binding.noteText.text = context.getString(R.string.audiobook_rent_infinity)
            } else {
                binding.noteText.text = context.getString(R.string.audiobook_rent_all_day, item.rentalDays)
            }
        } else if (item.type == "unlimited") {
            binding.noteText.text = context.getString(R.string.audiobook_have_ticket)
        }
        // Paid tickets hide the price block and show the footer, and unpaid ones do the reverse,
        // so exactly one of the two is visible after bind.
        if (item.paid) {
            binding.detailLayout.visibility = View.GONE
            binding.footerLayout.visibility = View.VISIBLE
            if (item.type == "limited") {
                binding.countText.text = formatRentUntil(item.expiresAt)

            } else if (item.type == "unlimited") {
                binding.countText.text = context.getString(R.string.audiobook_infinity)
            }
        } else {
            binding.detailLayout.visibility = View.VISIBLE
            binding.footerLayout.visibility = View.GONE
            binding.dateText.text = context.getString(R.string.won, Formatter.getInstance().format(item.price))
            if (item.discountRate > 0) {
                binding.statusText.visibility = View.VISIBLE
                binding.seatText.visibility = View.VISIBLE
                // Assigning STRIKE_THRU_TEXT_FLAG replaces any other paint flags rather than
                // adding to them; the struck-through value is cost, while dateText shows price.
                binding.statusText.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                binding.statusText.text = Formatter.getInstance().format(item.cost)
                binding.seatText.text = context.getString(R.string.audiobook_discount, item.discountRate)
            } else {
                binding.statusText.visibility = View.GONE
                binding.seatText.visibility = View.GONE
            }
        }
        // Each branch either sets or clears the click listener because holders are reused, and a
        // listener left over from an earlier item would otherwise stay.
        if (item.buyable) {
            // The listener may be null, in which case taps do nothing.
            itemView.setOnClickListener(ViewClickListener { listener?.onItemSelected(item) })
            binding.ticketLayout.background = ContextCompat.getDrawable(context, R.drawable.round_1fa1eb)
            binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.white))
            if (item.type == "limited") {
                binding.titleText.text = context.getString(R.string.audiobook_buy_rent)
            } else if (item.type == "unlimited") {
                binding.titleText.text = context.getString(R.string.buy)
            }
        } else {
            itemView.setOnClickListener(null)
            // A ticket that is not buyable but paid is shown as in use; one that is neither
            // buyable nor paid is shown as unavailable.
            if (item.paid) {
                binding.ticketLayout.background = ContextCompat.getDrawable(context, R.drawable.round_1a6896)
                binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.white))
                if (item.type == "limited") {
                    binding.titleText.text = context.getString(R.string.audiobook_rent_in_use)
                } else if (item.type == "unlimited") {
                    binding.titleText.text = context.getString(R.string.audiobook_ticket_in_use)
                }
            } else {
                binding.ticketLayout.background = ContextCompat.getDrawable(context, R.drawable.round_light_bbb_dark_10_fff)
                binding.titleText.text = context.getString(R.string.audiobook_can_not_buy)
                binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.lightFFFDarkFFF40))
            }
        }
    }

}
