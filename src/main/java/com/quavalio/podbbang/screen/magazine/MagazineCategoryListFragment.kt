/*
 * Shows the categories of one magazine issue together with how many there are, and opens a
 * category's episode list when it is tapped. newInstance keeps the magazine and issue in fields.
 * onViewCreated reads the stored user id, sets up the list, subscribes to the view model's
 * category subject and then requests the categories for the magazine id. Loaded data passes
 * through onDataLoaded to bindCategories, which shows the count at once and fills the adapter
 * shortly after. A category tap copies the magazine, the issue and the category's name into
 * PBPlayerService, then calls MainActivity.showEpisodeList with the category's episodes.
 */
package com.quavalio.podbbang.screen.magazine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ListScreenBinding3
import cf.MagazineViewModel
import app.notice.ui.SpacingItemDecoration
import app.prefs.MyInfoManager
import app.reply.MagazineCategoryAdapter
import app.rx.schedulers.Schedulers
import util.DisplayUtils
import app.util2.runSafely
import io.reactivex.rxjava3.kotlin.plusAssign
import log.AppLog
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.module.player.PBPlayerService
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.magazine.data.MagazineCategoryData
import java.util.Date

class MagazineCategoryListFragment :
    BaseFragment<ListScreenBinding3>(R.layout.fragment_magazine_bottom_tab_category) {

    private val viewModel by lazy { createViewModel(this) }
    private var adapter: MagazineCategoryAdapter? = null
    /**
     * Other classes can read it, but only this class writes it. It holds the last bound data, and
     * the click listener reads magazine_name from it.
     */
    var categoryData: MagazineCategoryData? = null
        private set
    /**
     * Stays 0 when no user id is stored.
     */
    private var userId = 0

    private var magazineIssue: MagazineIssue? = null
    private var magazine: Magazine? = null

    private val listener = object : MagazineCategoryAdapter.CategoryViewHolder.OnCategoryClickListener {
        override fun onCategoryClick(item: MagazineCategoryData.Category) {
            AppLog.debug("${Date()} ${item.episode.size}")
            AppLog.debug("${Date()} ${item.name}")

            PBPlayerService.subtitle = item.name
            PBPlayerService.currentImageUrl = item.episode.size.toString()

            PBPlayerService.currentMagazine = magazine
            PBPlayerService.currentMagazineIssue = magazineIssue

            // A null magazine or a host that is not a MainActivity skips the navigation. The
            // PBPlayerService fields above are still written.
            magazine?.let {
                (activity as? MainActivity)?.showEpisodeList(
                    it,
                    it.id,
                    magazineIssue?.id.toString(),
                    categoryData?.magazine_name ?: "",
                    item.name,
                    item.episode
                )
            }
        }
    }

    companion object {

        /**
         * 새 MagazineCategoryListFragment 인스턴스 반환
         */
        fun newInstance(
            magazine: Magazine,
            magazineIssue: MagazineIssue
        ): MagazineCategoryListFragment {
            val fragment = MagazineCategoryListFragment()
            val args = Bundle()
            // The values go into fields only; nothing is put into args.
            fragment.magazine = magazine
            fragment.magazineIssue = magazineIssue
            fragment.arguments = args
            return fragment
        }
    }

    private fun createViewModel(fragment: MagazineCategoryListFragment): MagazineViewModel {
        return ViewModelProvider(fragment).get(MagazineViewModel::class.java)
    }

    private fun onDataLoaded(data: MagazineCategoryData) {
        bindCategories(data)
    }

    private fun printError(e: Throwable) {
        e.printStackTrace()
    }

    private fun setupRecyclerView() {
        adapter = MagazineCategoryAdapter()
        adapter?.itemListener = listener
        // The adapter is attached before the decoration and the layout manager are set.
        binding.recyclerView.adapter = adapter
        binding.recyclerView.run {
            addItemDecoration(
                SpacingItemDecoration(
                    DisplayUtils.dpToPx(1, context).toFloat(),
                    DisplayUtils.dpToPx(20, context).toFloat(),
                    resources.getColor(R.color.lightEAEAEADark515151)
                )
            )
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        binding.frameStart.setOnClickListener(::onBackClick)

    }

    private fun onBackClick(view: View) {
        if (parentFragmentManager.backStackEntryCount > 0) {
            parentFragmentManager.popBackStack()
        }
    }

    private fun loadUserId() {
        val temp = MyInfoManager.getInstance().getValue("USERID")
        // toInt throws NumberFormatException for non-numeric text; its only caller wraps it in
        // runSafely.
        userId = temp.toInt()
    }

    private fun bindCategories(data: MagazineCategoryData) {
        categoryData = data
        // The count is shown as text, for example three categories give "3" and an empty list
        // gives "0".
        val count = if (data.category.isNotEmpty()) {
            data.category.size.toString()
        } else {
            "0"
        }

        binding.countText.text = count

        // The delay is posted on the main looper. The count and the group become visible right
        // away, and the rows appear about 200 ms later.
        Handler(Looper.getMainLooper()).postDelayed({
            applyCategories(data)
        }, 200)

        binding.group.visibility = View.VISIBLE
    }

    private fun applyCategories(data: MagazineCategoryData) {
        adapter?.setItems(data.category)
    }

    private fun observeCategories() {
        disposables += viewModel.getCategorySubject()
            .observeOn(Schedulers.mainThread())
            .subscribe(::onDataLoaded, ::printError)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val temp = MyInfoManager.getInstance().getValue("USERID")
        // An empty stored value is skipped, so toInt is never tried on it and userId stays 0.
        if (temp.isNotEmpty()) {
            runSafely { loadUserId() }
        }
        setupRecyclerView()
        // The subscription is made before loadCategories is called below.
        observeCategories()
        magazine?.id?.let {
            // The String id is converted with toInt, which throws for non-numeric text. No load is
            // requested when magazine or its id is null.
            viewModel.loadCategories(channelId = it.toInt(), memberId = userId)
        }
    }

}
