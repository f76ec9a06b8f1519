/*
 * Binds a curation block as a horizontally scrolling episode list with an optional title and
 * description. Each bind builds a new layout manager and adapter, and sizes items to 80% of the
 * first screenSize value. It also replaces any existing item decoration with a single 16dp spacing
 * decoration. When the curation has no contents, the whole row is hidden.
 */
package app.magazine

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.MagazineCurationBinding
import app.json.Formatter
import app.reply.EpisodeAdapter2
import app.ui.widget.ListItemDecoration
import app.util2.AppUtils
import base.BindingViewHolder
import com.quavalio.podbbang.components.magazine.data.MagazineCuration

class CurationViewHolder(
    binding: MagazineCurationBinding
) :
    BindingViewHolder<MagazineCurationBinding, MagazineCuration>(binding) {
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: EpisodeAdapter2? = null

    fun bindCuration(
        item: MagazineCuration,
        curationItemListener: MagazineEpisodeViewHolder.OnEpisodeClickListener
    ) {
        // magazine episode adapter
        var imageW =
            (AppUtils.getInstance().screenSize[0] * 0.8).toInt()
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        adapter = EpisodeAdapter2()
        adapter!!.itemListener = curationItemListener
        adapter!!.setItemWidth(imageW)

        val horizontalMargin = Formatter.getInstance().dpToPx(context.resources, 16)
        // Removing all decorations first stops spacing from piling up each time a recycled holder
        // is bound again.
        while (binding.recyclerView.itemDecorationCount > 0) {
            binding.recyclerView.removeItemDecorationAt(0)
        }
        val decoration = ListItemDecoration(horizontalMargin)
        binding.recyclerView.addItemDecoration(decoration)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = layoutManager

        if (item.contents != null && !item.contents!!.isEmpty()) {
            itemView.visibility = View.VISIBLE

            // Header setting
            if (!item.title.isNullOrEmpty()) {
                binding.moreText.visibility = View.VISIBLE
                // The title goes into moreText and the description into titleText.
                binding.moreText.text = item.title
            } else {
                binding.moreText.visibility = View.GONE
            }

            if (!item.description.isNullOrEmpty()) {
                binding.titleText.visibility = View.VISIBLE
                binding.titleText.text = item.description
            } else {
                binding.titleText.visibility = View.GONE
            }

            // contents was checked non-empty above, so the !! here cannot fail.
            adapter?.setEpisodes(item.contents!!)
        } else {
            itemView.visibility = View.GONE
        }
    }
}
