/*
 * Shows a paged list of the latest episodes and keeps each row in step with download state and
 * cash events. onViewCreated wires things in a fixed order: first the cash-event and download
 * subscriptions, then the adapter, then the paged episode flow, which reaches the adapter through
 * submitData. Download status, progress and episodes reloaded after an EpisodeCastEvent are all
 * applied to the adapter on the main thread. Every subscription goes into the shared disposables
 * container. The DownloadStatusTracker is registered in observeRecords and unregistered in
 * onDestroy.
 */
package com.quavalio.podbbang.screen.latest

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ImageListBinding
import app.download.state.DownloadStateData
import app.download3.DownloadStatusTracker
import app.episode.events2.CashEvent
import app.episode.events2.EpisodeCastEvent
import app.episode.events2.EpisodeEventBus
import app.episode.holder.EpisodeViewHolder
import app.episode3.EpisodeAdapter
import app.latest.LatestEpisodeViewModel
import app.prefs.MyInfoManager
import app.rx.schedulers.Schedulers
import app.view.holders.ProgressLoadStateAdapter
import base.ViewClickListener
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.plusAssign
import log.AppLog
import playback.PlaybackController

class LatestEpisodeFragment : BaseFragment<ImageListBinding>(R.layout.fragment_latest_episode) {

    private val viewModel: LatestEpisodeViewModel by lazy {
        ViewModelProvider(this).get(LatestEpisodeViewModel::class.java)
    }
    /**
     * Used by both the click listener and observeRecords, so download requests and the status
     * streams go through one instance.
     */
    private val repository = DownloadStatusTracker()
    private val layoutManager by lazy { LinearLayoutManager(context) }

    /**
     * Stays null until setupViews runs. Every use goes through a safe call, so an update that
     * arrives while it is null is dropped.
     */
    private var episodeAdapter: EpisodeAdapter? = null
    /**
     * Holds the current episodeSubject subscription so that the next EpisodeCastEvent can replace
     * it instead of adding another one.
     */
    private var episodeDisposable: Disposable? = null

    private val episodeClickListener = object : EpisodeViewHolder.EpisodeListener {

        // Does nothing when the fragment is detached or the episode has no channel. Otherwise the
        // channel's id is passed along with the episode.
        override fun onItemClick(episode: EpisodeEntity) {
            (activity ?: return).let { activity ->
                episode.channel ?: return
                DialogManager.playEpisode(activity, episode, episode.channel!!.id)
            }
        }

        override fun onPlayClick(episode: EpisodeEntity) {
            repository.deleteDownload(episode.id)
        }

        override fun onDownloadClick(episode: EpisodeEntity) {
            if (MyInfoManager.getInstance().isLoggedIn()) {
                AppLog.logDebug("requestDownloadWithFileName() type(${episode.channel?.type}), cast(${episode.channel?.title}), episode(${episode.title})")
                // requestDownload runs on the io scheduler. Both subscribe callbacks are empty, so
                // its result and any error are ignored.
                disposables += Observable.fromCallable {
                    repository.requestDownload(episode)
                }.subscribeOn(Schedulers.io2())
                 .observeOn(Schedulers.mainThread())
                 .subscribe({},{})
            } else {
                DialogManager.showLoginRequired(activity)
            }
        }
    }

    private fun observeEpisodes() {
        disposables.add(viewModel.getEpisodeFlow()
            .observeOn(Schedulers.mainThread())
            .subscribe({
                episodeAdapter?.submitData(lifecycle, it)
            }, {
                logEpisodesError(it)
            }))
    }
    private fun logEpisodesError(e: Throwable) {
        e.printStackTrace()
    }

    private fun observeCashEvents() {
        disposables.add(EpisodeEventBus.events
            .observeOn(Schedulers.mainThread())
            .subscribe({ event ->
                handleCashEvent(event)
            }, {
                logCashEventError(it)
            }))
    }
    private fun handleCashEvent(e: CashEvent) {
        AppLog.logDebug("cashUserOrChargeDialog CashEventBus")
        if(e is EpisodeCastEvent) {
            // Removing the old subscription from the composite container also disposes it, so at
            // most one episodeSubject subscription is live.
            episodeDisposable?.let { disposables.remove(it) }
            disposables.add(viewModel.episodeSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    updateEpisode(it)
                }, {
                    logCashError(it)
                }).also { episodeDisposable = it })
            // The subscription is made before the load is requested, so a result emitted for this
            // load reaches updateEpisode.
            viewModel.loadEpisode(e.getCastId(), e.getEpisodeId())

            // Only when the event is enabled does playback start. The replay flag and the cast
            // playlist mode are set before playEpisode is called.
            if(e.isEnabled()) {
                PlaybackController.setSuppressReplay(true)
                PlaybackController.setPlaylistMode("PLAYLIST_CAST")
                PlaybackController.playEpisode(e.getCastId(), e.getEpisodeId(), e.getLabel())
            }
        }
    }
    private fun updateEpisode(entity: EpisodeEntity) {
        episodeAdapter?.updateEpisode(entity)
    }
    private fun logCashError(e: Throwable) {
        e.printStackTrace()
    }
    private fun logCashEventError(e: Throwable) {
        e.printStackTrace()
    }

    private fun observeRecords() {
        disposables += repository.statusSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleRecord(it)
            }, {
                ignoreRecordError(it)
            })
        disposables += repository.progressSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleRecordUpdate(it)
            }, {
                ignoreRecordUpdateError(it)
            })
        // Registration happens only after both the status and progress subscriptions exist.
        repository.register()
    }
    private fun handleRecord(data: DownloadStateData) {
        // Only state 3 adds the episode id to the adapter's set. Every other state removes it, and
        // the status is passed to the adapter in both cases.
        if (data.state == 3) {
            episodeAdapter?.addEpisodeId(data.episodeId)
        } else {
            episodeAdapter?.removeEpisodeId(data.episodeId)
        }
        episodeAdapter?.updateDownloadStatus(data)
    }
    private fun ignoreRecordError(e: Throwable) { }
    private fun handleRecordUpdate(data: DownloadStateData) {
        episodeAdapter?.updateProgress(data)
    }
    private fun ignoreRecordUpdateError(e: Throwable) { }

    private fun setupViews() {
        binding.listLayout.setOnClickListener(ViewClickListener {
            onBackPressed(it)
        })

        binding.imageList.layoutManager = layoutManager
        episodeAdapter = EpisodeAdapter(binding.imageList).apply {
            setActionListener(episodeClickListener)
        }
        // The RecyclerView receives the adapter wrapped with a loading footer. episodeAdapter
        // keeps the inner adapter, which the update calls use.
        binding.imageList.adapter = episodeAdapter?.withLoadStateFooter(ProgressLoadStateAdapter())
    }

    private fun onBackPressed(view: View) {
        // Pops the parent fragment manager's stack first, and otherwise the activity's. When both
        // stacks are empty, nothing happens.
        if(parentFragmentManager.backStackEntryCount > 0) {
            parentFragmentManager.popBackStack()
        }
        else {
            if((activity?.supportFragmentManager?.backStackEntryCount ?: 0) > 0) {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        repository.unregister()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The footer gets the gradient drawable when animation is enabled, and plain white
        // otherwise.
        if(isAnimationEnabled) {
            ContextCompat.getDrawable(requireContext(), R.drawable.gradient_color_262f36).apply {
                binding.footerLayout.background = this
            }
        }
        else {
            binding.footerLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        }

        // The subscriptions are made before setupViews, so their first deliveries are posted to
        // the main thread. Any that run before the adapter exists are dropped by the safe calls.
        observeCashEvents()
        observeRecords()
        setupViews()
        observeEpisodes()
    }

    companion object Factory {
        private fun createFragment(): LatestEpisodeFragment {
            return LatestEpisodeFragment()
        }

        fun showInMainActivity(activity: Activity) {
            // Only MainActivity can host this fragment, and any other activity is silently
            // ignored.
            if (activity !is MainActivity) {
                return
            } else {
                activity.showFragment(createFragment(), true)
            }
        }
    }
}
