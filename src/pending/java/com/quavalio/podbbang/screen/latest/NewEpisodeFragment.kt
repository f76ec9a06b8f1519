/*
 * Shows the latest-episodes list and routes taps on its rows to playback, purchase or download
 * flows. onCreateView sets up observers for cash-dialog closings and for download status and
 * progress, builds the list, then requests page 0. Each EpisodeListResult that has episodes is
 * appended to EpisodeAdapter and re-enables paging. Scrolling to the last row requests the next
 * offset while loadable is true and fewer rows than totalCount are loaded. Unpaid ticket episodes
 * go through buyTicket2, whose TicketPurchaseCallback and BuyStateHandler reach back into
 * viewModel, adapter and baseDisposables.
 */
package com.quavalio.podbbang.screen.latest

import app.util2.DarkModeManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.common.download.DownloadViewModel
import com.quavalio.podbbang.common.download.model.DownloadStatus
import com.quavalio.podbbang.core.util.log.Logger
import com.quavalio.podbbang.components.cast.CastManager
import com.quavalio.podbbang.components.episode.EpisodeManager
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.episode.data.EpisodeListResult
import com.quavalio.podbbang.data.download.DownloadManager
import com.quavalio.podbbang.data.user.UserSession
import com.quavalio.podbbang.databinding.FragmentLatestEpisodeBinding
import com.quavalio.podbbang.databinding.HolderLatestItemBinding
import com.quavalio.podbbang.module.player.PlayerManager
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.CashUseOrChargeDialogFragment
import com.quavalio.podbbang.screen.dialog.CashUseViewModel
import com.quavalio.podbbang.screen.dialog.DialogHelper
import com.quavalio.podbbang.screen.dialog.LoginDialogFragment
import com.quavalio.podbbang.screen.latest.holder.EpisodeViewHolder
import com.quavalio.podbbang.screen.main.MainPlayerManager

class NewEpisodeFragment : BaseFragment() {

    /**
     * Internal so that BuyStateHandler can reach buyEpisodeSate and buyEpisode through the
     * fragment.
     */
    internal lateinit var viewModel: LatestEpisodeViewModel
    /**
     * Obtained from the activity's ViewModelProvider, so every fragment in the same activity that
     * asks for CashUseViewModel gets this same instance.
     */
    private lateinit var cashUserOrChargeDialogViewModel: CashUseViewModel
    private lateinit var binding: FragmentLatestEpisodeBinding

    /**
     * Null until setupViews runs; EpisodeUpdateConsumer reads it from outside the class, and every
     * use here goes through a null check or ?.
     */
    internal var adapter: EpisodeAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Paired with the two download streams in observeDownloads and disposed in releaseDownloads,
     * apart from the base class's compositeDisposable.
     */
    private val disposables = g.a.n.a()

    // The base fragment's disposables, used by the ticket purchase handler
    internal val baseDisposables: g.a.n.a
        get() = compositeDisposable

    /**
     * Page index passed to requestEpisodes: it starts at 0 for the first request and goes up by
     * one for each scroll-triggered load.
     */
    private var offset = 0
    /**
     * Stays 0 until a result reports a positive total. While it is 0, the itemCount < totalCount
     * test blocks all paging.
     */
    private var totalCount = 0

    private val playerManager = PlayerManager()
    private val downloadViewModel = DownloadViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to the fragment and created here, before onCreateView and setupViews use it.
        viewModel = ViewModelProvider(this)[LatestEpisodeViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLatestEpisodeBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        cashUserOrChargeDialogViewModel = ViewModelProvider(requireActivity())[CashUseViewModel::class.java]

        // Giving the root a click listener makes it clickable, so taps on empty areas stop at the
        // root.
        binding.root.setOnClickListener(EmptyClickListener)

        // Dark mode gets a gradient drawable as the background; otherwise the background is plain
        // white.
        if (DarkModeManager.isDarkModePreferred()) {
            binding.idRoot.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.gradient_color_262f36)
        } else {
            binding.idRoot.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        }

        // setupViews creates the adapter and the episode observer before page 0 is requested;
        // addItems on a null adapter would silently drop the page.
        observeCashDialog()
        observeDownloads()
        setupViews()

        viewModel.requestEpisodes(0)

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        // Download streams are stopped and disposed with the fragment itself, not with its view.
        releaseDownloads()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupViews() {
        // Calls F0 on the parent fragment manager when its back stack has entries; otherwise it
        // calls F0 on the activity's manager, if that one has entries. When both are empty, the
        // tap does nothing.
        binding.idLatestBack.setOnClickListener {
            if (parentFragmentManager.backStackEntryCount > 0) {
                parentFragmentManager.F0()
            } else {
                if (requireActivity().supportFragmentManager.backStackEntryCount > 0) {
                    requireActivity().supportFragmentManager.F0()
                }
            }
        }

        adapter = EpisodeAdapter()
        // itemListener is set when the fragment is constructed, so it is already non-null when
        // this runs.
        adapter!!.setListener(itemListener!!)
        layoutManager = LinearLayoutManager(context)
        binding.idLatestEpisodeList.layoutManager = layoutManager
        binding.idLatestEpisodeList.adapter = adapter

        binding.idLatestEpisodeList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Turns the last visible index into a count. Example: with 20 rows and row 19
                // visible, 19 + 1 equals itemCount 20 and a load may start. When nothing is
                // visible, the index is -1, which gives 0; that matches only an empty list, and
                // the itemCount != 0 test rejects it.
                val lastItemPosition = layoutManager!!.findLastVisibleItemPosition() + 1

                adapter?.let {
                    if (lastItemPosition == it.itemCount) {
                        // loadable blocks duplicate requests while one page is in flight.
                        // itemCount < totalCount stops paging once every reported episode is
                        // loaded.
                        if (it.itemCount != 0 && it.itemCount < totalCount && loadable) {
                            // Cleared before the request; the episode observer sets it back to
                            // true only when a result with episodes arrives.
                            loadable = false

                            binding.idLatestLoadingProgress.visibility = View.VISIBLE
                            // The spinner shows and the list is disabled until observeEpisodes
                            // gets the next page.
                            binding.idLatestEpisodeList.isEnabled = false

                            offset += 1
                            Logger.debug("onScrollStateChanged() offset = $offset")

                            viewModel.requestEpisodes(offset)
                        }
                    }
                }
            }
        })

        observeEpisodes()
    }

    private fun observeCashDialog() {
        // Each closeEvent value first hands an adapter updater to buyEpisodeSate. When the shared
        // CashUseViewModel holds a non-empty castId and episodeId, it also asks viewModel to buy
        // that episode. The flag is then passed on unchanged to the consumer below.
        compositeDisposable.b(
            cashUserOrChargeDialogViewModel.closeEvent.l(g.a.m.c.a.a()).k(g.a.o.f_2<Boolean, Boolean> { isClosed ->
                viewModel.buyEpisodeSate.l(g.a.m.c.a.a())
                    .q(io.reactivex.functions.Consumer<EpisodeEntity> { episodeEntity ->
                        if (episodeEntity != null) {
                            adapter?.let {
                                it.updateItem(episodeEntity)
                            }
                        }
                    }, CashCheckErrorConsumer)

                // A null id makes ?.isNotEmpty() null, and null == true is false, so both null and
                // empty ids skip the purchase.
                if (cashUserOrChargeDialogViewModel.castId?.isNotEmpty() == true) {
                    if (cashUserOrChargeDialogViewModel.episodeId?.isNotEmpty() == true) {
                        viewModel.buyEpisode(
                            cashUserOrChargeDialogViewModel.castId,
                            cashUserOrChargeDialogViewModel.episodeId
                        )
                    }
                }

                isClosed
            }).q(io.reactivex.functions.Consumer<Boolean> { isClosed ->
                if (isClosed) {
                    // Playback starts only for a closed dialog that reports isPurchased and holds
                    // both ids, and it begins at the dialog's playPosition.
                    Logger.debug("cashUserOrChargeDialog isClosed()")
                    if (cashUserOrChargeDialogViewModel.castId?.isNotEmpty() == true) {
                        if (cashUserOrChargeDialogViewModel.episodeId?.isNotEmpty() == true && cashUserOrChargeDialogViewModel.isPurchased) {
                            // The refresh flag and playlist type are set on MainPlayerManager
                            // before playEpisode is called.
                            MainPlayerManager.setRefreshRequired(true)
                            MainPlayerManager.setPlaylistType("PLAYLIST_CAST")
                            MainPlayerManager.playEpisode(
                                cashUserOrChargeDialogViewModel.castId,
                                cashUserOrChargeDialogViewModel.episodeId,
                                cashUserOrChargeDialogViewModel.playPosition,
                                true,
                                true,
                                -1
                            )
                        }
                    }
                }
            }, CashDialogErrorConsumer)
        )
    }

    private fun observeDownloads() {
        // For each status, the adapter's selected set is updated first, so rows bound later show
        // the right state. Then any on-screen holder for that episode is refreshed directly.
        val updateDownloadState = downloadViewModel.status
            .l(g.a.m.c.a.a())
            .q(io.reactivex.functions.Consumer<DownloadStatus> { status ->
                adapter?.let {
                    // Only state 2018060813 puts the id into selectedIds, which onBindViewHolder
                    // reapplies on rebinding. Any other state takes the id out.
                    if (status.state == 2018060813) {
                        it.addSelected(status.episodeId)
                    } else {
                        it.removeSelected(status.episodeId)
                    }

                    // Scans every loaded row for the matching id. findViewHolderForLayoutPosition
                    // gives null for rows that are not laid out, and the is-check then skips them.
                    for (position in 0 until it.itemCount) {
                        if (status.episodeId == it.getItems()[position].id) {
                            Logger.debug("updateDownloadStatus state(" + status.state + ") " + it.getItems()[position].title)
                            val holder = binding.idLatestEpisodeList.findViewHolderForLayoutPosition(position)
                            if (holder is EpisodeViewHolder) {
                                holder.updateDownloadState(status.state)
                            }
                        }
                    }
                }
            }, DownloadStatusErrorConsumer)

        g.a.s.a.a(disposables, updateDownloadState)

        // Progress is pushed only to holders currently on screen; the adapter keeps no progress,
        // so a row bound later does not show it.
        val updateDownloadProgress = downloadViewModel.progress
            .l(g.a.m.c.a.a())
            .q(io.reactivex.functions.Consumer<DownloadStatus> { status ->
                adapter?.let {
                    for (position in 0 until it.itemCount) {
                        if (status.episodeId == it.getItems()[position].id) {
                            val holder = binding.idLatestEpisodeList.findViewHolderForLayoutPosition(position)
                            if (holder is EpisodeViewHolder) {
                                holder.updateDownloadProgress(status.progress)
                            }
                        }
                    }
                }
            }, DownloadProgressErrorConsumer)

        g.a.s.a.a(disposables, updateDownloadProgress)

        // Observing starts only after both status and progress handlers are in place.
        downloadViewModel.startObserving()
    }

    private fun observeEpisodes() {
        // Removing this owner's observers first stops a repeated call from adding a second
        // observer, which would append every page twice.
        viewModel.episodeListResult.removeObservers(viewLifecycleOwner)
        viewModel.episodeListResult
            .observe(viewLifecycleOwner, Observer<EpisodeListResult> { res ->
                val episodes = res.episodes
                // A result with null episodes changes nothing: the spinner, the disabled list and
                // loadable = false all stay as they were.
                if (episodes != null) {
                    binding.idLatestLoadingProgress.visibility = View.GONE
                    binding.idLatestEpisodeList.isEnabled = true
                    loadable = true

                    // A null or non-positive total keeps the previous totalCount.
                    if (res.totalCount != null && res.totalCount!! > 0) {
                        totalCount = res.totalCount!!
                    }

                    // Pages are appended. Example: with 20 rows loaded, a page of 20 gives 40
                    // rows, not a replacement.
                    adapter?.addItems(episodes)
                }
            })
    }

    private fun releaseDownloads() {
        // Observing is stopped before the stream handles are disposed.
        downloadViewModel.stopObserving()

        disposables.dispose()
    }

    private fun buyTicket2(episodeId: String, castId: String) {
        Logger.debug("buyTicket() episodeNo $episodeId castNo $castId")
        // The parameters arrive as (episodeId, castId), but TicketPurchaseCallback takes (castId,
        // episodeId).
        CastManager.getInstance().requestTicketInfo(castId, TicketPurchaseCallback(this, castId, episodeId))
    }

    private fun checkCash2(episodeId: String, castId: String) {
        Logger.debug("checkCash() episodeNo $episodeId castNo $castId")
        // Error 0 opens the cash use-or-charge dialog for this episode. Error 2 opens a payment
        // web page in the app's webview, built from castId, episodeId and type buy_episode. Any
        // other value, and onFailure, do nothing.
        EpisodeManager.getInstance().requestCashCheck(episodeId, object : EpisodeManager.EpisodeCallback {
            override fun onResult(obj: Any) {
                val result = obj as HashMap<String, Any>
                if (result["error"] == 0) {
                    val fragment = CashUseOrChargeDialogFragment()
                    fragment.setEpisode(castId, episodeId)
                    (requireActivity() as MainActivity).showDialogFragment(fragment)
                } else if (result["error"] == 2) {
                    // The query string carries castId and episodeId unescaped, exactly as passed
                    // in.
                    val url =
                        ("https://app.service.example/cash/payments/android?&podcast_id=" + castId
                                + "&episode_id=" + episodeId + "&type=buy_episode")
                    (requireActivity() as MainActivity).openWebview(url, 1)
                }
            }

            override fun onFailure() {}
        })
    }

    /**
     * Holds the loaded episodes in order, plus the ids that onBindViewHolder marks with download
     * state 2018060813. A listener must be set before rows can bind.
     */
    class EpisodeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items = ArrayList<EpisodeEntity>()
        private val selectedIds = ArrayList<String>()
        private var listener: EpisodeViewHolder.EpisodeItemListener? = null

        /**
         * Returns the backing list itself, so the fragment's scans see exactly what the adapter
         * shows.
         */
        fun getItems(): ArrayList<EpisodeEntity> {
            return items
        }

        fun addItems(episodeList: List<EpisodeEntity>) {
            // notifyDataSetChanged makes every visible row rebind.
            items.addAll(episodeList)
            notifyDataSetChanged()
        }

        fun updateItem(item: EpisodeEntity) {
            // Replaces every entry with the same id, duplicates included. With no match, the list
            // is unchanged but still fully refreshed.
            for (i in items.indices) {
                if (items[i].id == item.id) {
                    items[i] = item
                }
            }
            notifyDataSetChanged()
        }

        /**
         * Keeps selectedIds free of duplicates, so one removeSelected clears an id.
         */
        fun addSelected(episodeId: String) {
            if (!selectedIds.contains(episodeId)) {
                this.selectedIds.add(episodeId)
            }
        }

        /**
         * Removing an id that is not present does nothing.
         */
        fun removeSelected(episodeId: String) {
            if (selectedIds.contains(episodeId)) {
                this.selectedIds.remove(episodeId)
            }
        }

        fun setListener(listener: EpisodeViewHolder.EpisodeItemListener) {
            this.listener = listener
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = HolderLatestItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return EpisodeViewHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // A row binds only when the holder is an EpisodeViewHolder, a listener is set and the
            // episode has a cast. Otherwise the holder is left showing what it held before.
            if ((holder is EpisodeViewHolder) && listener != null && items[position].cast != null) {
                holder.bind(items[position], listener!!)

                // Reapplies the selected download state whenever a recycled holder is bound to a
                // selected episode.
                if (selectedIds.contains(items[position].id)) {
                    holder.updateDownloadState(2018060813)
                }
            }
        }
    }

    companion object {

        fun newInstance(): NewEpisodeFragment {
            return NewEpisodeFragment()
        }
    }

    /**
     * True at start; false from a page request until a result with episodes arrives.
     */
    private var loadable = true
    /**
     * Routes row events. Taps are sorted first by media type, then, for audio, by pay type, login
     * and isPaid.
     */
    private val itemListener = object : EpisodeViewHolder.EpisodeItemListener {
        override fun onItemSelected(episode: EpisodeEntity) {
            // A null media field, or a media type other than audio, video or pdf, makes the tap do
            // nothing.
            if (episode.media != null) {
                val media = episode.media!!
                if (media.type == "audio") {
                    // An audio episode with pay info is played only when paid. Otherwise it goes
                    // to checkCash2 for cash or buyTicket2 for ticket, and any other pay type does
                    // nothing.
                    if (episode.pay != null && episode.pay!!.type != null) {
                        if (episode.pay!!.type == "cash") {
                            // Logged-out users get a login dialog with a purchase message and the
                            // tap ends there.
                            if (!UserSession.getInstance().isLoggedIn) {
                                val dialogFragment = LoginDialogFragment()
                                dialogFragment.setMessage(getString(R.string.need_to_login_for_buy_not_free_episode))
                                (requireActivity() as MainActivity).showDialogFragment(dialogFragment)
                                return
                            }

                            if (episode.isPaid) {
                                MainPlayerManager.setPlaylistType("PLAYLIST_CAST")
                                MainPlayerManager.playEpisode(
                                    episode.cast!!.id,
                                    episode.id,
                                    -1,
                                    true,
                                    true,
                                    -1
                                )
                            } else {
                                checkCash2(episode.id, episode.cast!!.id)
                            }
                        } else if (episode.pay!!.type == "ticket") {
                            // The ticket path uses DialogHelper's login prompt, not the
                            // LoginDialogFragment used for cash.
                            if (!UserSession.getInstance().isLoggedIn) {
                                DialogHelper.showLoginRequired(requireActivity())
                                return
                            }

                            if (episode.isPaid) {
                                Logger.debug("itemSelected() isPaid ticket")
                                MainPlayerManager.setPlaylistType("PLAYLIST_CAST")
                                MainPlayerManager.playEpisode(
                                    episode.cast!!.id,
                                    episode.id,
                                    -1,
                                    true,
                                    true,
                                    -1
                                )
                            } else {
                                buyTicket2(episode.id, episode.cast!!.id)
                            }
                        }
                    } else {
                        // Audio without pay info or without a pay type plays directly, with no
                        // login check.
                        MainPlayerManager.setPlaylistType("PLAYLIST_CAST")
                        MainPlayerManager.playEpisode(episode.cast!!.id, episode.id, -1, true, true, -1)
                    }
                } else if (episode.media!!.type == "video") {
                    // The cast title is passed only when the cast exists and its title is
                    // non-empty; otherwise null is passed.
                    if (episode.cast != null && !episode.cast!!.title.isNullOrEmpty()) {
                        playerManager.open(episode, PlayerManager.videoType, episode.cast!!.title)
                    } else {
                        playerManager.open(episode, PlayerManager.videoType, null)
                    }
                } else if (episode.media!!.type == "pdf") {
                    if (episode.cast != null && !episode.cast!!.title.isNullOrEmpty()) {
                        playerManager.open(episode, PlayerManager.pdfType, episode.cast!!.title)
                    } else {
                        playerManager.open(episode, PlayerManager.pdfType, null)
                    }
                }
            }
        }

        override fun onDownloadRequested(episode: EpisodeEntity) {
            // Downloads need a logged-in user; otherwise the login prompt is shown.
            if (UserSession.getInstance().isLoggedIn) {
                Logger.debug(
                    "requestDownloadWithFileName() type(" + episode.cast!!.type + "), cast(" + episode.cast!!
                        .title + "), episode(" + episode.title + ")"
                )

                downloadViewModel.requestDownload(episode)
            } else {
                DialogHelper.showLoginRequired(requireActivity())
            }
        }

        override fun onPlayDownloaded(episode: EpisodeEntity) {
            val downloadEntity =
                DownloadManager.getInstance().findByEpisodeId(episode.id)
            // Plays the stored file path only if DownloadManager has a record for this episode;
            // otherwise the tap does nothing.
            if (downloadEntity != null) {
                PbApplication.instance.playerController.playLocalFile(downloadEntity.filePath)
            }
        }
    }
}
