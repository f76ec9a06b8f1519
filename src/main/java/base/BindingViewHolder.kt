/*
 * Generic RecyclerView view holder that keeps a data binding, uses its root view as the item view
 * and caches that root's context. Subclasses override bind to fill views from an item; by default
 * bind does nothing.
 */
package base

import android.content.Context
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView.ViewHolder class
 */
abstract class BindingViewHolder<DATA_BINDING : ViewDataBinding, ITEM>(binding: DATA_BINDING) : RecyclerView.ViewHolder(binding.root) {
    /**
     * An item selected interface
     */
    interface ItemCallback<ITEM> {
        /**
         * Called on an item selected
         */
        fun onItemSelected(item: ITEM)
    }

    protected var binding: DATA_BINDING
        private set
    protected val context: Context = binding.root.context

    /**
     * Binding data
     */
    open fun bind(item: ITEM) {}

    init {
        this.binding = binding
    }
}
