/*
 * Shows a list of Image items in a five-column grid inside a recycled row, plus a guide panel that
 * stays hidden once it has been tapped. bind sets the panel's visibility from a stored preference
 * and attaches the single lazily made ImageAdapter. It then sizes the adapter's cells from the
 * screen width, copies the list into items and refreshes. The inner adapter reads items and
 * columnCount from the outer holder and passes the shared action listener to every ImageViewHolder
 * it binds.
 */
package app.reply2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ReplyImageListBinding
import app.databinding.ReplyImageListItemBinding
import app.json.Formatter
import app.prefs2.PrefKeys
import app.prefs2.PrefsManager
import app.util2.AppUtils
import base.BindingViewHolder
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.replyment.data.Image

class ImageListViewHolder(
    binding: ReplyImageListBinding,
    val action: ImageViewHolder.ImageActionListener
) : BindingViewHolder<ReplyImageListBinding, ArrayList<Image>>(binding) {

    private val columnCount = 5
    private val items: ArrayList<Image> = ArrayList<Image>()
    private val adapter by lazy { createAdapter() }

    override fun bind(list: ArrayList<Image>) {
        // The panel stays hidden while the stored flag is "true". Tapping it writes "true", so it
        // stays hidden on later binds and in other rows too.
        if(PrefsManager.getInstance().getString(PrefKeys.autoSupportGuideOnChannelHide, "false") == "true"){
            binding.rootLayout.visibility = View.GONE
        } else {
            binding.rootLayout.visibility = View.VISIBLE
            binding.rootLayout.setOnClickListener(ViewClickListener{ view ->
                PrefsManager.getInstance().putString2(PrefKeys.autoSupportGuideOnChannelHide, "true")
                binding.rootLayout.visibility = View.GONE
            })
        }

        binding.imageList.adapter = this.adapter
        // This must run before cells are created, because onCreateViewHolder hands the current
        // itemSize to each new ImageViewHolder.
        adapter.computeItemSize()
        binding.imageList.setHasFixedSize(true)
        binding.imageList.layoutManager = GridLayoutManager(itemView.context, columnCount)
        // items is replaced, not appended to, so a recycled holder shows only the new list.
        items.clear()
        items.addAll(list)
        adapter.notifyDataSetChanged()
    }

    private fun createAdapter(): ImageAdapter {
        return ImageAdapter()
    }

    inner class ImageAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var itemSize: Int? = null

        fun computeItemSize() {
            val margin = Formatter.getInstance().dimenPx(context, R.dimen.base_left_right_margin)
            // Example: a 1080px-wide screen with a 40px margin gives (1080 - 80) / 5 = 200 per
            // column, and a cell of 200 - 20 = 180px.
            val itemWidth = (AppUtils.getInstance().getScreenSize()[0] - margin * 2) / columnCount
            val itemSize = itemWidth - margin / 2
            this.itemSize = itemSize
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            if (viewHolder is ImageViewHolder) {
                val item = items[position]
                // Only position 4, the last cell of the first grid row, gets showRemove set to
                // true.
                viewHolder.bind(item, action, position == columnCount - 1)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = ReplyImageListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ImageViewHolder(binding, itemSize)
        }
    }
}
