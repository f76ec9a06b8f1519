/*
 * Lists notices in a RecyclerView, one row per notice, each drawn by NoticeViewHolder with an
 * optional colored badge, the title and a dot-separated date. addNotices appends to the backing
 * list and redraws everything. Rows forward clicks to itemListener, which is lateinit and must be
 * set before the first bind.
 */
package app.reply

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import base.BindingViewHolder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quavalio.podbbang.components.cast.data.Notice
import app.databinding.NoticeListItemBinding

class NoticeAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class NoticeViewHolder(binding:NoticeListItemBinding) : BindingViewHolder<NoticeListItemBinding, Notice>(binding) {

        fun bind(item: Notice, listener: ItemClickListener) {
            super.bind(item)

            // A new listener is set on each bind, replacing the one left by the row's previous
            // notice.
            binding.root.setOnClickListener(View.OnClickListener {

                listener.onItemClick(item)

            })

            // Color.parseColor throws on a color string it cannot read. The catch reports the
            // error to Crashlytics and hides the badge, so one bad color does not stop the row
            // from binding its title and date.
            try {
                val badge = item.badge
                if (badge != null) {

                    binding.titleText.setText(badge.text)
                    // An outline badge gets a fully transparent fill with a 1-pixel border in the
                    // tint color; any other type gets a solid fill in the tint color.
                    if (badge.type == "outline") {

                        val gradientDrawable = GradientDrawable()
                        gradientDrawable.setShape(GradientDrawable.RECTANGLE)
                        gradientDrawable.setColor(Color.parseColor("#00FFFFFF"))
                        gradientDrawable.setStroke(1, Color.parseColor(badge.tintColor))
                        binding.titleText.setBackground(gradientDrawable)
                    } else {
                        val gradientDrawable = GradientDrawable()
                        gradientDrawable.setShape(GradientDrawable.RECTANGLE)
                        gradientDrawable.setColor(Color.parseColor(badge.tintColor))
                       binding.titleText.setBackground(gradientDrawable)
                    }
                    binding.titleText.setTextColor(Color.parseColor(badge.textColor))
                    binding.titleText.setVisibility(View.VISIBLE)
                } else {
                    binding.titleText.setVisibility(View.GONE)
                }
            } catch (e: Exception) {

                FirebaseCrashlytics.getInstance().recordException(e)
                binding.titleText.setVisibility(View.GONE)
            }

            binding.contentText.setText(item.title)
            // Every hyphen becomes a dot, so a value such as 10-20-30 is shown as 10.20.30.
            binding.dateText.setText(Regex("-").replace(item.updatedAt, "."))
        }

        interface ItemClickListener {
            fun onItemClick(notice: Notice)
        }
    }

    private var selectedPosition: Int = 0
    lateinit var itemListener: NoticeViewHolder.ItemClickListener

    private var notices: ArrayList<Notice> = arrayListOf()

    /**
     * Appends without removing duplicates, so the same notice passed twice appears twice.
     */
    fun addNotices(items: List<Notice>) {
        this.notices.addAll(items)
        this.notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun getItemCount(): Int {
        return notices.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NoticeViewHolder) {
            holder.bind(notices[position], itemListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val tab = NoticeListItemBinding.inflate(LayoutInflater.from(parent.context), parent,false)
        return NoticeViewHolder(tab)
    }

}
