/*
 * Shows paged ranking rows in a RecyclerView with one of three layouts per row. A row's ItemType
 * ordinal is its view type, which picks the holder in onCreateViewHolder. onBindViewHolder then
 * casts that holder by the row's class, and the two agree because each RankingItem subclass
 * carries one fixed ItemType. updateBanner swaps in a new banner on an ad row that is already
 * shown.
 */
package app.ranking2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LastFooterHolderBinding
import app.databinding.RankAdItemBinding
import app.databinding.RankListItemBinding
import app.ranking.BannerViewHolder
import app.ranking.RankViewHolder
import app.ranking2.RankingItem.Advertise
import app.ranking2.RankingItem.FooterItem
import app.ranking2.RankingItem.Item
import app.view.holders.FooterHolder
import com.quavalio.podbbang.components.advertise.data.ThumbNailBanner

class RankingAdapter :
    PagingDataAdapter<RankingItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * These three values are passed to each BannerViewHolder when it is created. A null value
     * becomes the string "null" through toString().
     */
    var category: String? = null
    var period: String? = null
    var source: String? = null
    var columnCount = 2018061512
    /**
     * Both listeners are handed to holders at creation, so assigning a new one later does not
     * reach holders that already exist.
     */
    var itemListener: RankViewHolder.RankClickListener? = null
    var adListener: BannerViewHolder.BannerListener? = null

    /**
     * A null row, which is a placeholder that has not loaded yet, is given the ITEM layout.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position)?.type?.ordinal ?: ItemType.ITEM.ordinal
    }

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ItemType.ADVERTISE.ordinal -> {
                val binding = app.databinding.RankAdItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                BannerViewHolder(binding, adListener, category.toString(), period.toString(), source.toString())
            }
            ItemType.FOOTER.ordinal -> {
                val binding = app.databinding.LastFooterHolderBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                FooterHolder(binding)
            }
            else -> {
                val binding = app.databinding.RankListItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                RankViewHolder(binding, itemListener)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder positions are left unbound, so their RankViewHolder keeps whatever content
        // it last showed.
        val item = getItem(position) ?: return
        when (item) {
            is Item -> (holder as RankViewHolder).bind(item.cast, columnCount, position, true)
            is Advertise -> (holder as BannerViewHolder).bindBanner(item.banner)
            is FooterItem -> (holder as FooterHolder).showLast()
        }
    }

    /**
     * Only acts when the first loaded row is an Advertise. It changes that row's banner in place
     * and redraws position 0, with no new PagingData.
     */
    fun updateBanner(banner: ThumbNailBanner) {
        if (itemCount > 0) {
            val firstItem = getItem(0)
            if (firstItem is Advertise) {
                firstItem.banner = banner
                notifyItemChanged(0)
            }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<RankingItem>() {
            override fun areContentsTheSame(oldItem: RankingItem, newItem: RankingItem): Boolean {
                return oldItem == newItem
            }

            // Ranked rows match by cast id, so a row whose other fields change is updated in
            // place. Ad and footer rows match by equality; the footer is a single object.
            override fun areItemsTheSame(oldItem: RankingItem, newItem: RankingItem): Boolean {
                return if (oldItem is Item && newItem is Item) {
                    oldItem.cast.id == newItem.cast.id
                } else {
                    oldItem == newItem
                }
            }
        }
    }
}
