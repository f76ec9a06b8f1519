/*
 * Shows one podcast channel's episodes as a paged RecyclerView list and keeps that list in step
 * with playback, downloads and episode purchases. onCreate reads the Podcast from the arguments,
 * creates a fragment-scoped ChannelViewModel and subscribes to the purchase dialog and the buy
 * results. onCreateView inflates the binding and then starts the observers. The adapter is only
 * built and the first page requested when the player connection emits an event or an error. The
 * scroll listener and the episodes observer share offset and hasMore: a page request clears
 * hasMore, and each delivered page sets it again.
 */
package com.quavalio.podbbang.screen.channel

import adapter.EpisodeClickListener
import app.episodelist.EpisodeListAdapter
import adapter.LiveCommentListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.Podcast
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.screen.base.BaseFragment
import databinding.FragmentCastEpisodelistTabBinding
import dialog.CashViewModel
import dialog.PlayerLauncher
import download.DownloadViewModel
import event.PodbbangEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.plusAssign
import log.AppLog as AppLogger
import player.PlayerManager
import playerevent.PlayerEvent
import playerevent.PlayerEventPause
import playerevent.PlayerEventPlay
import playerevent.PlayerEventStop
import app.rx.schedulers.Schedulers
import state.LoadState
import util.EpisodeHelper
import viewmodel.ChannelViewModel

class EpisodeListTabFragment : BaseFragment<FragmentCastEpisodelistTabBinding>() {

	/**
	 * Handed to the adapter: onCastPlay plays the channel from its first episode, and
	 * onSortChanged restarts the list under a new sort order.
	 */
	interface PodcastActionListener {
		fun onCastPlay(podCast: Podcast)

		fun onSortChanged(podCast: Podcast, sortMode: String)
	}

	private lateinit var viewModel: ChannelViewModel
	private val downloadViewModel = DownloadViewModel()

	private val cashUserOrChargeDialogViewModel: CashViewModel by activityViewModels()
	private lateinit var cast: Podcast
	private var layoutManager: LinearLayoutManager? = null
	private var adapter: EpisodeListAdapter? = null
	/**
	 * Blocks overlapping page requests; false from the moment a request is sent until the episodes
	 * observer receives a result.
	 */
	private var hasMore = true
	/**
	 * Page index, not an item count: it goes up by one for each extra page, so after two scroll
	 * loads it is 2.
	 */
	private var offset = 0
	private val episodeHelper = EpisodeHelper()

	private val listener: PodcastActionListener = object : PodcastActionListener {
		override fun onCastPlay(podCast: Podcast) {
			// One-shot observer that removes itself after the first episode arrives, so later
			// emissions do not start playback again.
			viewModel.firstEpisode.observe(viewLifecycleOwner, Observer { entity ->
				AppLogger.d("setPlayButton() episode : ${entity.title}")
				PlayerManager.setPlayType("PLAYLIST_CAST")
				PlayerManager.play(cast.id, entity.id, -1, true, true, -1)
				viewModel.firstEpisode.removeObservers(viewLifecycleOwner)
			})
			viewModel.loadFirstEpisode(cast.id)
		}

		override fun onSortChanged(podCast: Podcast, sortMode: String) {
			// Offset and items are reset so the first page in the new order replaces the list
			// instead of being appended to it.
			offset = 0
			adapter?.items?.clear()
			viewModel.loadEpisodes(podCast.id, offset, sortMode)
		}
	}

	/**
	 * Rebuilds the adapter from scratch and requests page 0 sorted "desc"; every connection event
	 * runs it again.
	 */
	private fun setupRecyclerView() {
		adapter = EpisodeListAdapter(binding.idChannelContentsList, true, listener, null)
		adapter?.let {
			it.setClickListener(episodeListener)
			it.setLiveCommentListener(liveListener)
			it.playingEpisode = PlayerManager.playingEpisodeId
			it.setLive(cast.live != null)
			it.setPodcast(cast)
		}

		layoutManager = LinearLayoutManager(context)
		binding.idChannelContentsList.layoutManager = layoutManager
		binding.idChannelContentsList.adapter = adapter
		binding.idChannelContentsList.isNestedScrollingEnabled = true

		binding.idChannelContentsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
				super.onScrollStateChanged(recyclerView, newState)
			}

			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				super.onScrolled(recyclerView, dx, dy)

				// Example: with itemCount 20, a fully visible position 19 means the end has been
				// reached and the next page is considered.
				var lastVisiblePosition: Int? = layoutManager?.findLastCompletelyVisibleItemPosition()

				AppLogger.d("lastVisiblePosition: $lastVisiblePosition, itemCount: ${layoutManager?.itemCount}")

				adapter?.let { ad ->
					val maxItemCount = layoutManager?.itemCount!!

					// load the next page once the last item is fully visible
					if (lastVisiblePosition != null && maxItemCount - 1 == lastVisiblePosition) {
						val listSize = ad.items?.size!!
						// An empty list never triggers paging.
						if (listSize == 0) {
							return
						}

						val currentListSize = ad.items?.size!!
						val totalSize = ad.totalCount!!
						// Example: 20 items loaded, totalCount 57 and hasMore true, so offset goes
						// from 0 to 1 and page 1 is requested in the adapter's sort order, falling
						// back to "desc".
						if (currentListSize < totalSize && hasMore) {
							AppLogger.d("onScrolled() list size(${ad.items!!.size}), total(${ad.totalCount!!}), " +
								" lastVisiblePosition(${lastVisiblePosition})")
							hasMore = false
							ad.setLoadState(LoadState.LOADING)
							offset += 1

							var sort = ad.sortMode ?: "desc"
							AppLogger.d("onScrolled() offset($offset) sort($sort)")
							viewModel.loadEpisodes(cast.id, offset, sort)
						}
					}
				}
			}
		})

		// Initial load: page 0 in "desc" order after clearing the adapter.
		cast?.let {
			adapter?.reset()
			offset = 0
			viewModel.loadEpisodes(it.id, offset, "desc")
		}
	}

	fun initUI() {
		AppLogger.d("initUI()")

		// Clears earlier observers first, so calling this once per created view never stacks
		// duplicate observers on the same LiveData.
		viewModel.episodes.removeObservers(viewLifecycleOwner)
		viewModel.episodes.observe(viewLifecycleOwner, Observer {
			AppLogger.d("initUI() observe episode paging")

			// Any result, even an empty one, turns paging back on for the next scroll.
			hasMore = true

			if (it?.episodes != null) {
				val total = it.totalCount
				// The total is only updated when it is positive, so a null or zero total keeps the
				// previous value.
				if (total != null && total > 0)
					adapter?.totalCount = total

				AppLogger.d("setEpisodeList() paging size(${it.episodes!!.size})")
				adapter?.addEpisodes(it.episodes!!)
				AppLogger.d("setEpisodeList() list size(${adapter?.items?.size})")
			} else {
				// A result without an episode list ends the loading indicator.
				adapter?.setLoadState(LoadState.DONE)
			}
		})
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		this.viewModel = ViewModelProvider(this).get(ChannelViewModel::class.java)

		// cast is only set when the arguments hold "KEY_CAST", which newInstance always puts
		// there.
		arguments?.getParcelable<Podcast>("KEY_CAST")?.let {
			cast = it
		}

		// Purchase flow: when the dialog closes with true and both episodeId and channelId are
		// non-empty, the map step asks the view model to buy the episode. The subscriber then
		// checks the same conditions and starts playback only if playAfterBuy is set.
		disposables += cashUserOrChargeDialogViewModel.closedEvents.observeOn(AndroidSchedulers.mainThread())
			.map { t : Boolean ->
				if (t)  {
					AppLogger.d("cashUserOrChargeDialog closed")
					cashUserOrChargeDialogViewModel.episodeId?.let { episodeId ->
						if (episodeId.isNotEmpty()) {
							cashUserOrChargeDialogViewModel.channelId?.let { channelId ->
								if (!channelId.isNullOrEmpty()) {
									AppLogger.d("cashUserOrChargeDialog getBuyEpisode")
									viewModel.buyEpisode(cashUserOrChargeDialogViewModel.channelId, cashUserOrChargeDialogViewModel.episodeId)
								}
							}
						}
					}
				}
				t
			}
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(Consumer<Boolean> {
					t : Boolean ->
				if (t)  {
					cashUserOrChargeDialogViewModel.episodeId?.let { episodeId ->
						if (episodeId.isNotEmpty()) {
							cashUserOrChargeDialogViewModel.channelId?.let { channelId ->
								if (!channelId.isNullOrEmpty()) {
									AppLogger.d("cashUserOrChargeDialog readyAction")
									if (cashUserOrChargeDialogViewModel.playAfterBuy) {
										PlayerManager.setExpandEnabled(true)
										PlayerManager.setPlayType("PLAYLIST_CAST")
										PlayerManager.play(cast.id, cashUserOrChargeDialogViewModel.episodeId, -1, true, true, -1)
									}
								}
							}
						}
					}
				}
			}, Consumer {
			})

		// Each bought episode returned by the view model replaces its row in the adapter, for
		// example to show the new paid flag.
		disposables += viewModel.buyEpisodeSate.observeOn(AndroidSchedulers.mainThread())
			.subscribe(Consumer<EpisodeEntity?> {
				if (it != null) {
					AppLogger.d("cashUserOrChargeDialog updateEpisode ${it.title} , paid(${it.paid})")
					adapter?.updateEpisode(it)
				}
			}, Consumer {
			})
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// The binding must exist before the observers start, because setupRecyclerView reads
		// binding.idChannelContentsList.
		binding = FragmentCastEpisodelistTabBinding.inflate(inflater, container, false)
		initUI()
		observePlayer()
		observeDownloadComplete()
		return binding.root
	}

	private fun observeDownloadComplete() {
		// The download view model is started here and cleared in onDestroy.
		downloadViewModel.start()
		disposables += downloadViewModel
			.completeEvents
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({ event: PodbbangEvent ->
				// download complete event
				if (event.code == 2018060811 && adapter != null) {
					adapter!!.notifyDataSetChanged()
				}
			}, { e: Throwable? -> })
	}

	private fun observePlayer() {
		disposables.add(
			PlayerManager.connection.connectedEvents()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ isConnected ->
					AppLogger.d("initPlayerObserver() isConnected($isConnected)")
					// Both a connection event and a connection error build the list, so episodes
					// still appear if the player connection fails.
					setupRecyclerView()
				}
				) { t ->
					AppLogger.d("initPlayerObserver() throwable")
					setupRecyclerView()
				})

		disposables.add(
			PlayerEvent.observe()
				.observeOn(Schedulers.ui())
				.subscribe({ event ->
					when (event) {
						is PlayerEventPause -> {
							AppLogger.d("PlayerEventOnPause")
							adapter?.notifyDataSetChanged()
						}
						is PlayerEventPlay -> {
							AppLogger.d("PlayerEventOnPlay")
							// The adapter's playing id is brought up to date before the redraw so
							// the right row shows as playing.
							val playingEpisode = PlayerManager.playingEpisodeId
							if (playingEpisode != adapter?.playingEpisode) {
								adapter?.playingEpisode = playingEpisode
							}
							adapter?.notifyDataSetChanged()
						}
						is PlayerEventStop -> {
							AppLogger.d("PlayerEventOnStop")
							adapter?.notifyDataSetChanged()
						}
					}
				}, { t -> t.printStackTrace() }
				)
		)
	}

	override fun onDestroy() {
		super.onDestroy()
		downloadViewModel.clear()
	}

	// callbacks: episode
	private val episodeListener: EpisodeClickListener = object : EpisodeClickListener {
		override fun onClickPlay(episode: EpisodeEntity) {
			AppLogger.i("""onClickPlay -  (player_manager_service != null) : ${PlayerManager.service != null}""")

			activity?.let {
				// cast.title is asserted non-null here, so a podcast without a title throws at
				// this point.
				PlayerLauncher.launch(it, episode, cast.id, cast.title!!, -1, "PLAYLIST_CAST", -1)
			}
		}

		override fun onClickMore(episode: EpisodeEntity) {
			showEpisodeMoreSheet(episode)
		}
	}

	// callbacks: live
	private val liveListener: LiveCommentListener = object : LiveCommentListener {
		override fun onClickLivePlay() {
			// Live playback needs a title, an image and a live entry whose onAir is true;
			// otherwise the click does nothing.
			if (!cast.title.isNullOrEmpty() && !cast.imageUrl.isNullOrEmpty()) {
				cast.live?.let {
					if (it.onAir == true) {
						PlayerManager.playLive(
							cast.id,
							cast.title!!,
							cast.imageUrl!!,
							it.title!!,
							it.url!!,
							null
						)
					}
				}
			}
		}

		override fun onClickLiveComments() {
			// The live-comments page address is built from the cast id and only opens when the
			// host activity is MainActivity.
			val url: String = String.format("https://app.podcasts.example/podcasts/%s/live-comments", cast.id)
			val mainActivity: MainActivity? = activity as? MainActivity
			if (mainActivity != null) {
				mainActivity.openWebPage(url)
			}
		}
	}

	private fun showEpisodeMoreSheet(episode: EpisodeEntity) {
		// Any error while creating or showing the sheet is swallowed, so the click then does
		// nothing.
		try {
			val bottomSheetDialogFragment = ChannelEpisodeMoreFragment()
			bottomSheetDialogFragment.setPodcast(cast)
			bottomSheetDialogFragment.setEpisode(episode)
			bottomSheetDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.SheetDialog)
			activity?.supportFragmentManager?.let { fm ->
				bottomSheetDialogFragment.show(fm, bottomSheetDialogFragment.getTag())
			}
		} catch (e: Throwable) {
		}
	}

	companion object {
		/**
		 * Puts the Podcast under "KEY_CAST", the key that onCreate reads back.
		 */
		fun newInstance(cast: Podcast): EpisodeListTabFragment {

			val castList = EpisodeListTabFragment().apply {
				arguments = Bundle().apply {
					putParcelable("KEY_CAST", cast)
				}
			}

			return castList
		}
	}
}
