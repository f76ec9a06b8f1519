/*
 * Shows categories as a three-column vertical grid. onViewCreated picks a footer background,
 * subscribes to the view model's category stream on the main thread, builds the adapter and
 * spacing, and then requests loading. Each non-empty list replaces the adapter contents, while
 * null or empty lists are ignored and the previous items stay shown. Tapping an item opens it
 * through MainActivity, and tapping the root layout pops a back stack.
 */
package com.quavalio.podbbang.screen.category

import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.category.CategoryViewModel
import app.databinding.CategoryItemBinding
import app.databinding.RecyclerLayoutBinding
import app.rx.schedulers.Schedulers
import app.util2.AppUtils
import base.ViewClickListener
import com.bumptech.glide.Glide
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.Category
import com.quavalio.podbbang.screen.base.BaseFragment

class CategoryFragment : BaseFragment<RecyclerLayoutBinding>(R.layout.fragment_category) {

    private val viewModel: CategoryViewModel by lazy {
        ViewModelProvider(this).get(CategoryViewModel::class.java)
    }
    
    private var adapter: CategoryAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // isAnimationEnabled comes from the base class and chooses between a gradient drawable and
        // plain white.
        if (isAnimationEnabled) {
            binding.footerLayout.background = ContextCompat.getDrawable(requireContext(), R.drawable.gradient_color_00466d)
        } else {
            binding.footerLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
        
        observeData()
        setupRecyclerView()
        viewModel.loadCategories()
    }

    private fun observeData() {
        disposables.add(viewModel.categories
            .observeOn(Schedulers.instance.mainThread())
            .subscribe(
            { categories -> onCategoriesLoaded(categories) },
            { error -> onLoadError(error) }
        ))
    }

    private fun onCategoriesLoaded(categories: List<Category>?) {
        if (!categories.isNullOrEmpty()) {
            // The adapter is nullable until setupRecyclerView assigns it, and the safe call skips
            // any list that arrives before that.
            adapter?.setItems(categories)
        }
    }

    private fun onLoadError(error: Throwable) {
        error.printStackTrace()
    }

    private fun setupRecyclerView() {
        binding.rootLayout.setOnClickListener(ViewClickListener {
            // The fragment's own manager is tried first, then the activity's; if neither has
            // entries, the tap does nothing.
            if (parentFragmentManager.backStackEntryCount > 0) {
                parentFragmentManager.popBackStack()
            } else if ((activity?.supportFragmentManager?.backStackEntryCount ?: 0) > 0) {
                activity?.supportFragmentManager?.popBackStack()
            }
        })
        
        // The screen width left over after three images is split into eight equal gaps: two from
        // the side padding and two per item from the decoration. For example, (1080 − 3×300)/8 =
        // 22 px, which gives 44 px between neighbours and 22 + 22 px at each edge.
        val horizontalSpacingPx = (AppUtils.getInstance().screenSize[0] - resources.getDimensionPixelSize(R.dimen.category_list_item_image_width) * 3) / 8
        binding.recyclerView.apply {
            setPadding(horizontalSpacingPx, 0, horizontalSpacingPx, 0)
            // Children reaching into the horizontal padding are drawn there rather than clipped.
            clipToPadding = false
            clipChildren = false
            addItemDecoration(ItemSpacingDecoration(horizontalSpacingPx))
        }
        
        adapter = CategoryAdapter()
        // Three spans in vertical orientation form the grid rows.
        binding.recyclerView.layoutManager = GridLayoutManager(context, 3).apply {
            orientation = GridLayoutManager.VERTICAL
        }
        binding.recyclerView.adapter = adapter
    }

    inner class CategoryAdapter : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {
        /**
         * Owned by the adapter; setItems copies the given list into it.
         */
        private val items = mutableListOf<Category>()

        fun setItems(newItems: List<Category>) {
            items.clear()
            items.addAll(newItems)
            // Rebinds every visible row, because no per-item change information is computed.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
            val binding = CategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return CategoryViewHolder(binding)
        }

        override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
            holder.bind(items[position], position)
        }

        inner class CategoryViewHolder(private val binding: CategoryItemBinding) : RecyclerView.ViewHolder(binding.root) {
            
            fun bind(item: Category, position: Int) {
                with(itemView) {
                    // Load image with Glide
                    if (item.image != null) {
                        // The placeholder colour is shown until the image loads.
                        Glide.with(context)
                            .load(item.image)
                            .placeholder(ColorDrawable(androidx.core.content.ContextCompat.getColor(context, R.color.color_placeholder)))
                            .centerCrop()
                            .into(binding.categoryImage)
                    } else {
                        // Loading the colour itself overwrites any image left on a recycled view.
                        Glide.with(context)
                            .load(ColorDrawable(androidx.core.content.ContextCompat.getColor(context, R.color.color_placeholder)))
                            .centerCrop()
                            .into(binding.categoryImage)
                    }
                    
                    // Set title
                    if (item.title != null) {
                        binding.categoryName.text = item.title
                    } else {
                        // Clearing the text stops a recycled holder from showing the previous
                        // category's title.
                        binding.categoryName.text = null
                    }
                    
                    // Set click listener
                    setOnClickListener(ViewClickListener {
                        // Both id and title must be non-null, and the host must be a MainActivity;
                        // otherwise the tap is ignored.
                        val id = item.id
                        val title = item.title
                        if (id != null && title != null) {
                            val activity = activity as? MainActivity
                            activity?.openCategory(id, title)
                        }
                    })
                }
            }
        }
    }

    /**
     * Adds the same spacing to the left and right of every item and nothing above or below.
     */
    private class ItemSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.left = spacing
            outRect.right = spacing
            outRect.top = 0
            outRect.bottom = 0
        }
    }
}
