/*
 * Shows MyMagazineItem rows in a RecyclerView. submitItems replaces the whole list and redraws
 * every row. bind fills the title, the subtitle and a center-cropped Glide thumbnail, and forwards
 * row taps to onItemClick.
 */
package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemMyMagazineBinding
import com.bumptech.glide.Glide

class MyMagazineAdapter(private val onItemClick: (MyMagazineItem) -> Unit) :
    RecyclerView.Adapter<MyMagazineAdapter.ItemViewHolder>() {

    /**
     * submitItems copies the given elements into this list, so later changes to the caller's list
     * do not reach the adapter.
     */
    private val items = mutableListOf<MyMagazineItem>()

    fun submitItems(newItems: List<MyMagazineItem>) {
        items.clear()
        items.addAll(newItems)
        // This is a full refresh with no diffing, so rows get no change animations.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ItemMyMagazineBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class ItemViewHolder(private val binding: ItemMyMagazineBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: MyMagazineItem) {
            binding.titleText.text = item.title
            binding.subtitleText.text = item.subtitle
            Glide.with(binding.thumbnailView.context)
                .load(item.image)
                .centerCrop()
                .into(binding.thumbnailView)

            // The listener is set again on each bind, so a recycled holder reports the item it
            // currently shows.
            binding.root.setOnClickListener { onItemClick(item) }
        }
    }
}
