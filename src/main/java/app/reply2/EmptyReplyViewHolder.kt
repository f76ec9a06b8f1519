package app.reply2

import android.widget.LinearLayout
import app.databinding.NoReplyPanelItemBinding
import app.json.Formatter
import base.BindingViewHolder

class EmptyReplyViewHolder(binding: NoReplyPanelItemBinding
) : BindingViewHolder<NoReplyPanelItemBinding, Boolean>(binding) {

    /**
     * Full width, 120dp high, weight 17. The parent of contentLayout must be a LinearLayout
     * for these params to apply.
     */
    fun applyLayoutParams() {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, Formatter
                .getInstance().dpToPx(context.getResources(), 120), 17f
        )
        binding.contentLayout.setLayoutParams(layoutParams)
    }
}
