/*
 * Shows paged category rows (cast entries, banner ads and a footer) in a RecyclerView. Each item's
 * ItemViewType ordinal is its view type: onCreateViewHolder inflates the holder for that ordinal,
 * and onBindViewHolder casts the holder back and binds it. Cast rows also get the stored listId
 * and listener, and banners get theirs. The setters only affect rows bound afterwards, so they
 * should be called before data is submitted.
 */
package app.category.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CategoryAdItemBinding
import app.databinding.CategoryListItemBinding
import app.ui.holder.CategoryCastViewHolder
import app.ui.holder.ThumbnailBannerViewHolder
import app.view.holders.FooterHolder
import androidx.paging.PagingDataAdapter

class CastListAdapter : PagingDataAdapter<CategoryListItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    companion object CastListCompanion {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CategoryListItem>() {
            // Two cast rows count as the same item when their cast numbers match, so a cast whose
            // details changed is redrawn in place rather than removed and re-inserted; banners
            // compare by data-class equality, and FooterItem, being a single object, matches only
            // itself.
            override fun areItemsTheSame(oldItem: CategoryListItem, newItem: CategoryListItem) =
                    if (oldItem is CategoryListItem.Item && newItem is CategoryListItem.Item) {
                        oldItem.cast.no == newItem.cast.no
                    } else {
                        oldItem == newItem
                    }

            // Relies on data-class equals, so any changed field of the cast or banner triggers a
            // rebind.
            override fun areContentsTheSame(oldItem: CategoryListItem, newItem: CategoryListItem) =
                    oldItem == newItem
        }
    }
    private var castListener: CategoryCastViewHolder.OnCategoryClickListener? = null
    private var advertiseListener: ThumbnailBannerViewHolder.OnBannerClickListener? = null

    /**
     * Passed unchanged to every cast holder's bind until setListId replaces it.
     */
    private var listId: Int = 2018061512

    override fun getItemViewType(position: Int): Int {
        // Null items are placeholders, and they fall back to the ITEM type so they get a cast
        // holder that is simply not bound.
        return getItem(position)?.type?.ordinal ?: ItemViewType.ITEM.ordinal
    }

    fun setAdvertiseListener(listener: ThumbnailBannerViewHolder.OnBannerClickListener?) {
        advertiseListener = listener
    }

    fun setCastListener(listener: CategoryCastViewHolder.OnCategoryClickListener?) {
        castListener = listener
    }

    fun setListId(id: Int) {
        listId = id
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // A placeholder holder is left as it is, so it keeps its freshly inflated layout or
        // whatever it showed when last bound.
        if (item == null) {
            // Null defines a placeholder item
        } else {
            // These casts hold only because onCreateViewHolder built the holder from the same
            // item's type ordinal; a holder and item of different kinds would throw
            // ClassCastException.
            when (item) {
                is CategoryListItem.Item -> (holder as CategoryCastViewHolder).bind(
                        listId,
                        item.cast,
                        castListener
                )
                is CategoryListItem.Advertise -> (holder as ThumbnailBannerViewHolder).bind(
                        item.banner,
                        advertiseListener
                )
                is CategoryListItem.FooterItem -> (holder as FooterHolder).showLast()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ItemViewType.ITEM.ordinal -> {
                CategoryCastViewHolder(
                        CategoryListItemBinding.inflate(
                                LayoutInflater.from(parent.context),
                                parent,
                                false
                        )
                )
            }
            ItemViewType.ADVERTISE.ordinal -> {
                ThumbnailBannerViewHolder(
                        CategoryAdItemBinding.inflate(
                                LayoutInflater.from(parent.context),
                                parent,
                                false
                        )
                )
            }
            else -> FooterHolder.create(parent)
        }
    }
}
