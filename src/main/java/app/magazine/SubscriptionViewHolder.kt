/*
 * Binds one magazine subscription option. When discounted, the row shows the discount and the
 * struck-through original cost; it also shows a period label in years or months, the price, and an
 * optional description. The row's click hands the subscription to the listener. applyTheme runs
 * last, so its colors override whatever the earlier steps set. The isGridItemType flag passed to
 * bindItem is stored on the holder and picks between two color palettes.
 */
package app.magazine

import android.graphics.Paint
import android.view.View
import androidx.core.content.ContextCompat
import app.databinding.MagazineSubscriptionItemBinding
import app.json.Formatter
import base.BindingViewHolder
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.magazine.data.Subscription

/**
 * 매거진 이슈 구독권(SubscriptionViewHolder) 뷰홀더
 */
class SubscriptionViewHolder(
    binding: MagazineSubscriptionItemBinding
) : BindingViewHolder<MagazineSubscriptionItemBinding, Subscription>(
    binding
) {

    private var isYearly: Boolean = false
    /**
     * Set on each bind before applyTheme reads it, so a recycled holder never keeps the previous
     * row's layout mode.
     */
    private var isGridItemType: Boolean = false

    fun bindItem(
        item: Subscription,
        listener: OnSubscriptionClickListener,
        isGridItemType: Boolean,
    ) {
        super.bind(item)

        this.isGridItemType = isGridItemType

        binding.let {
            // With no discount, both the discount label and the original-cost line are hidden; the
            // price below is always shown.
            if (item.discountRate > 0) {
                binding.priceText.visibility = View.VISIBLE
                binding.titleText.visibility = View.VISIBLE
                binding.priceText.text =
                    context.getString(R.string.append_discount, item.discountRate)
                binding.titleText.text =
                    String.format(
                        context.getString(R.string.won),
                        Formatter.instance().format(item.cost)
                    )
                // This assignment replaces all other paint flags with strike-through rather than
                // adding it.
                binding.titleText.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                binding.priceText.visibility = View.GONE
                binding.titleText.visibility = View.GONE
            }

            // Exactly 365 days reads as one year. Other lengths of 30 days or more become whole
            // months by integer division, so 90 gives 3 and 45 gives 1. Shorter periods hide the
            // label.
            isYearly = item.period == 365
            if (isYearly) {
                binding.discountText.text =
                    String.format(context.getString(R.string.append_year), 1)
                binding.discountText.visibility = View.VISIBLE
            } else when {
                item.period >= 30 -> {
                    val period = item.period / 30
                    val title = context.getString(R.string.magazine_subscribe_month)
                    binding.discountText.text = period.toString() + title
                    binding.discountText.visibility = View.VISIBLE
                }

                else -> {
                    binding.discountText.visibility = View.GONE
                }
            }

            binding.periodText.text =
                String.format(context.getString(R.string.won), Formatter.instance().format(item.price))

            // The subtitle is shown only when the description is neither null nor empty; both
            // other cases hide it.
            item.description?.let { description ->
                if(description.isNotEmpty()) {
                    binding.subtitleText.visibility = View.VISIBLE
                    binding.subtitleText.text = item.description
                }else{
                    binding.subtitleText.visibility = View.GONE
                }
            } ?: run {
                binding.subtitleText.visibility = View.GONE
            }


            // The listener is replaced on each bind, so a recycled row reports the item it now
            // shows.
            itemView.setOnClickListener(ViewClickListener { v: View? ->
                dispatchClick(listener, item, v)
            })

            //선택 상태에 따른 테마적용
            applyTheme(item)
        }

    }


    /**
     * Ignores the clicked view and forwards only the subscription.
     */
    private fun dispatchClick(listener: OnSubscriptionClickListener, subscription: Subscription?, v: View?) {
        listener.onSubscriptionClick(subscription)
    }

    /**
     * Grid rows use a different pair of text colors from list rows. In both modes a selected item
     * shows the check box and the highlighted border, while an unselected one hides the check box
     * and uses the plain border.
     */
    private fun applyTheme(subscription: Subscription) {
        if(isGridItemType) {
            subscription.let {
                if (it.selected) {
                    val colorInt = ContextCompat.getColor(context, R.color.color46BBFF)
                    binding.discountText.setTextColor(colorInt)
                    binding.periodText.setTextColor(colorInt)
                    binding.titleText.setTextColor(colorInt)
                    binding.subtitleText.setTextColor(colorInt)
                    binding.checkBox.visibility = View.VISIBLE
                    binding.rootLayout.setBackgroundResource(R.drawable.rect_radius4_border_light_1fa1eb_dark_46bbff)
                } else {
                    val colorInt = ContextCompat.getColor(context, R.color.colorF3F3F3)
                    binding.discountText.setTextColor(colorInt)
                    binding.periodText.setTextColor(colorInt)
                    binding.titleText.setTextColor(colorInt)
                    binding.subtitleText.setTextColor(colorInt)
                    binding.checkBox.visibility = View.GONE
                    binding.rootLayout.setBackgroundResource(R.drawable.rect_radius4_border_light_bbb_dark_f3f3)
                }
            }
        }else{
            if (subscription.selected) {
                val colorInt = ContextCompat.getColor(context, R.color.color1FA1EB_100)
                // 활성화,선택 상태
                binding.discountText.setTextColor(colorInt)
                binding.periodText.setTextColor(colorInt)
                binding.titleText.setTextColor(colorInt)
                binding.subtitleText.setTextColor(colorInt)

                binding.checkBox.visibility = View.VISIBLE
                binding.rootLayout.setBackgroundResource(R.drawable.rect_radius4_border_light_1fa1eb_dark_46bbff)
            } else {
                // 비활성화 상태
                val colorInt = ContextCompat.getColor(context, R.color.color888888)
                binding.discountText.setTextColor(colorInt)
                binding.periodText.setTextColor(colorInt)
                binding.titleText.setTextColor(colorInt)
                binding.subtitleText.setTextColor(colorInt)

                binding.checkBox.visibility = View.GONE
                binding.rootLayout.setBackgroundResource(R.drawable.rect_radius4_border_light_bbb_dark_f3f3)
            }
        }
    }

    interface OnSubscriptionClickListener {
        fun onSubscriptionClick(subscription: Subscription?)
    }
}
