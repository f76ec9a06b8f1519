/*
 * Shows the episodes of one magazine category as a list and routes a tap on an episode into the
 * issue-loading flow. newInstance fills the fields, and onViewCreated uses them to set the title,
 * the summary and an EpisodeAdapter. A tap goes to listener, which writes the category number into
 * PBPlayerService and asks MagazineViewModel to load that episode's issue. The view model's
 * episode subject then sends a MagazineEpisode to onEpisodeSelected, which passes it on to
 * MainActivity.loadIssueWithEpisode. The back icon pops the parent fragment manager's back stack.
 */
package com.quavalio.podbbang.screen.magazine

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ItemSummaryBinding
import cf.MagazineViewModel
import app.notice.ui.SpacingItemDecoration
import app.reply.EpisodeAdapter
import app.rx.schedulers.Schedulers
import util.DisplayUtils
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineEpisode
import com.quavalio.podbbang.module.player.PBPlayerService
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.magazine.data.MagazineCategoryData

class MagazineCategoryFragment : BaseFragment<ItemSummaryBinding>(R.layout.fragment_magazine_category) {

    /**
     * Lazy, so the fragment-scoped MagazineViewModel is fetched on first use, either in
     * onViewCreated or on the first tap.
     */
    private val viewModel by lazy { createViewModel(this) }
    /**
     * Null until onViewCreated creates it, and replaced with a new adapter each time the view is
     * created.
     */
    private var adapter: EpisodeAdapter? = null

    /**
     * These values belong to each instance and are set by newInstance. The Bundle itself stays
     * empty.
     */
    private var title = ""
    private var type = ""
    private var magazineId = ""
    private var magazineIssueId = ""
    private var magazine: Magazine? = null
    private var episodes: List<MagazineCategoryData.Category.Episode>? = null

    companion object {

        /**
         * 새 MagazineCategoryFragment 인스턴스 반환
         */
        fun newInstance(
            magazine: Magazine,
            magazineId: String,
            magazineIssueId: String,
            title: String,
            type: String,
            item: List<MagazineCategoryData.Category.Episode>
        ) =
            MagazineCategoryFragment().apply fragment@{
                arguments = Bundle().apply {
                    // The fragment label is needed because inside the Bundle's apply block a bare
                    // name would resolve against the Bundle receiver first.
                    this@fragment.magazine = magazine
                    this@fragment.magazineId = magazineId
                    this@fragment.magazineIssueId = magazineIssueId
                    this@fragment.title = title
                    this@fragment.type = type
                    this@fragment.episodes = item
                }
            }

    }

    /**
     * Uses this fragment's magazineId, which comes from its newInstance call.
     */
    private val listener = object : EpisodeAdapter.EpisodeViewHolder.OnEpisodeClickListener {
        override fun onEpisodeClick(item: MagazineCategoryData.Category.Episode) {
            PBPlayerService.categoryNo = item.category_uid.toString()
            // magazine_no and episode_uid are turned into strings here, while category_uid is
            // passed unconverted as the last argument.
            viewModel.loadEpisodeIssue(magazineId, item.magazine_no.toString(), item.episode_uid.toString(), item.category_uid)
        }
    }

    private fun createViewModel(fragment: MagazineCategoryFragment) =
        ViewModelProvider(fragment).get(MagazineViewModel::class.java)

    private fun printError(e: Throwable) {
        e.printStackTrace()
    }

    private fun printEpisodeError(e: Throwable) {
        e.printStackTrace()
    }

    private fun onBackClick(view: View) {
        // With an empty back stack the tap does nothing.
        if (parentFragmentManager.backStackEntryCount > 0) {
            parentFragmentManager.popBackStack()
        }
    }

    private fun onEpisodeSelected(episode: MagazineEpisode) {

        // A missing issue counts as published, so such an episode still goes on, with an empty
        // issue id below.
        val currentIssuePublished = episode.issue?.isPublished ?: true

        if(currentIssuePublished) {
            // Nothing happens when magazine is null or the host activity is not a MainActivity.
            magazine?.run {
                // Read inside magazine's scope, so the value passed on is the Magazine's own id,
                // not the magazineId field set by newInstance.
                val magazineId = id
                val currentEpisodeId = episode.id

                (activity as? MainActivity)?.run {

                    // Argument order is category uid, issue id or empty text, episode id, magazine
                    // id, then the issue object itself.
                    loadIssueWithEpisode(
                        episode.categorySelectUid,
                        episode.issue?.id ?: "",
                        currentEpisodeId,
                        magazineId,
                        episode.issue
                    )
                }
            }
        }
    }

    // The loaded list is not used here.
    private fun onEpisodesLoaded(episodes: List<MagazineEpisode>) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        binding.titleText.text = title
        binding.summaryText.text = type
        adapter = EpisodeAdapter()

        adapter?.itemListener = listener
        binding.itemList.run {

            // Both spacing values go through DisplayUtils.dpToPx, so they scale with the device's
            // screen density.
            addItemDecoration(
                SpacingItemDecoration(
                    DisplayUtils.dpToPx(1, context).toFloat(),
                    DisplayUtils.dpToPx(15, context).toFloat(),
                    resources.getColor(R.color.lightBlack20DarkWhite20)
                )
            )

            adapter = this@MagazineCategoryFragment.adapter
            layoutManager = LinearLayoutManager(context)

            // When no episodes were given, the adapter keeps an empty list.
            episodes?.let {
                this@MagazineCategoryFragment.adapter?.setItems(it)
            }
        }

        binding.iconImage.setOnClickListener(::onBackClick)

        // Both subscriptions go into the base class's disposables and deliver on the main thread,
        // because their handlers touch the activity. Their error handlers only print the stack
        // trace.
        disposables += viewModel.getEpisodeSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onEpisodeSelected, ::printEpisodeError)

        disposables += viewModel.getEpisodesSubject()
            .observeOn(Schedulers.mainThread())
            .subscribe(::onEpisodesLoaded, ::printError)
    }

}
