/*
 * Lists magazine categories. Each row shows the category name, its episode count and previews of
 * up to three episode images in fixed WebViews. setItems replaces the data and refreshes every
 * row. CategoryViewHolder.bind first hides all three WebViews, then reveals and loads one for each
 * episode with a non-empty image URL. A row click and a touch on a visible preview both call the
 * same OnCategoryClickListener, which must be set in itemListener before binding.
 */
package app.reply

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MagazineBottomTabCategoryListItemBinding
import base.BindingViewHolder
import base.ViewClickListener
import com.quavalio.podbbang.screen.magazine.data.MagazineCategoryData
import log.AppLog

class MagazineCategoryAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<MagazineCategoryData.Category>()

    lateinit var itemListener: CategoryViewHolder.OnCategoryClickListener

    fun setItems(items: List<MagazineCategoryData.Category>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CategoryViewHolder) {
            val item = items[position]
            holder.bind(item, itemListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            MagazineBottomTabCategoryListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryViewHolder(binding)
    }

    class CategoryViewHolder(binding: MagazineBottomTabCategoryListItemBinding) :
        BindingViewHolder<MagazineBottomTabCategoryListItemBinding, MagazineCategoryData.Category>(binding) {

        /**
         * Next preview slot to fill, from 0 to 2. It is reset to 0 at the start of each bind
         * because the holder is reused across categories.
         */
        private var imageIndex = 0;
        private var webViews = ArrayList<WebView>()

        interface OnCategoryClickListener {
            fun onCategoryClick(category: MagazineCategoryData.Category)
        }

        private fun onClickCategory(
            listener: OnCategoryClickListener, category: MagazineCategoryData.Category, view: View
        ) {
            AppLog.instance.logWarning("MagazineCategoryAdapter rootLayout.setOnClickListener")
            listener.onCategoryClick(category)
        }

        /**
         * Calls the listener on ACTION_UP only and returns true, so the preview WebView consumes
         * all its touches and never scrolls or handles taps itself.
         */
        private fun onTouchCategory(
            listener: OnCategoryClickListener,
            category: MagazineCategoryData.Category,
            view: View,
            event: MotionEvent?
        ): Boolean {
            if (event != null) {
                if (event.action == MotionEvent.ACTION_UP) {
                    listener.onCategoryClick(category)
                }
            }
            return true
        }

        fun bind(item: MagazineCategoryData.Category, listener: OnCategoryClickListener) {
            super.bind(item)
            val content = item.name
            val episodeList = item.episode

            binding.countText.text = content

            // An empty episode list shows as 0, and five episodes put 5 before the fixed suffix.
            val temp = if (episodeList.isNotEmpty()) episodeList.size.toString() else "0"
            binding.titleText.text = "${temp}개 리스트"

            imageIndex = 0
            var webView1 = binding.firstWebView
            var webView2 = binding.secondWebView
            var webView3 = binding.thirdWebView
            webViews = arrayListOf(webView1, webView2, webView3)
            // All three previews start hidden, so a category with fewer images shows no leftovers
            // from the row's previous binding.
            binding.firstWebView.visibility = View.GONE
            binding.secondWebView.visibility = View.GONE
            binding.thirdWebView.visibility = View.GONE

            // Slots are filled in episode order, and an empty URL still uses up a slot while
            // leaving its WebView hidden. For URLs ["", a, b, c], slot 0 stays hidden, a and b
            // load in slots 1 and 2, and c is skipped.
            episodeList.forEach {
                // 처음 3개 에피소드 이미지까지 노출
                if (imageIndex <= 2) {
                    var imageUrl = it.image_url
                    if (imageUrl.length > 0) {
                        if (!imageUrl.startsWith("https:")) {
                            imageUrl = "https:" + it.image_url
                        } else {
                            AppLog.instance.logWithTag("TAG", "url :" + imageUrl)
                        }
                        AppLog.instance.logWarning("url " + imageUrl)
                        webViews[imageIndex].visibility = View.VISIBLE
                        webViews[imageIndex].settings.useWideViewPort = true
                        webViews[imageIndex].settings.loadWithOverviewMode = true
                        // JavaScript is enabled for these previews, unlike the episode row's
                        // WebView.
                        webViews[imageIndex].settings.javaScriptEnabled = true
                        webViews[imageIndex].visibility = View.VISIBLE
                        webViews[imageIndex].loadUrl(imageUrl)

                        webViews[imageIndex].setOnTouchListener { view, event ->
                            onTouchCategory(listener, item, view, event)
                        }
                    }
                    imageIndex++
                }
            }

            binding.rootLayout.setOnClickListener(ViewClickListener { view ->
                onClickCategory(listener, item, view)
            })
        }
    }
}
