/*
 * Shows an audiobook's detail screen: a header with cover, title, author, reader, rating,
 * subscribe, like, push and ticket controls, above a pager with an info tab and a list tab. The
 * cast passed in the arguments supplies the id; initView asks CastDetailViewModel to load it, and
 * each emitted cast replaces the field and rebuilds the header and the pager. Subscribe and like
 * clicks go to the same view model, and their results come back on separate streams that flip
 * flags on the cast and redraw the buttons. Push state comes from the activity-scoped
 * ChannelViewModel. Ticket purchases open a webview in MainActivity, and closing it reloads the
 * cast.
 */
package com.quavalio.podbbang.screen.audiobook

import app.prefs.MyInfoManager
import app.analytics2.AnalyticsLogger
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import api.ApiUrls
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.audiobook.data.AudioBook
import com.quavalio.podbbang.components.cast.data.Ticket
import com.quavalio.podbbang.module.share.Share
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.channel.ChannelViewModel
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import com.quavalio.podbbang.screen.setting.push.SettingChannelPushFragment
import com.quavalio.podbbang.screen.share.ShareFragment
import com.quavalio.podbbang.screen.webview.WebviewFragment
import base.BindingViewHolder
import base.ViewClickListener as ClickListenerWrapper
import base.OnClosedListener
import app.databinding.MainTabsBinding
import app.util2.ImageLoader
import io.reactivex.rxjava3.kotlin.plusAssign
import log.AppLog
import playback.PlaybackController
import app.rating.RatingAdapter
import app.rx.schedulers.Schedulers
import app.ticket.TicketAdapter
import app.audiobook.viewmodel.CastDetailViewModel

class AudiobookFragment : BaseFragment<MainTabsBinding>(R.layout.fragment_audiobook_channel) {

    /**
     * Read from the arguments and used only in log messages.
     */
    private lateinit var fragmentTag: String

    /**
     * Replaced by every emission of castViewModel.cast; click handlers read it at click time, so
     * they always act on the latest loaded cast.
     */
    private lateinit var cast: AudioBook

    private lateinit var tabAdapter: TabAdapter

    /**
     * Kept across pager rebuilds, so a reload returns the pager to the tab the user last selected.
     */
    private var currentTabPosition = 0

    /**
     * Stays null until a cast with a non-empty ticket list arrives; initTicket then creates a new
     * adapter on every emission.
     */
    private var ticketAdapter: TicketAdapter? = null

    /**
     * Scoped to this fragment, so its cast, subscribe and like state ends with the fragment.
     */
    private val castViewModel: CastDetailViewModel by lazy {
        ViewModelProvider(this)[CastDetailViewModel::class.java]
    }

    /**
     * Scoped to the activity, so push settings and push changes are shared with other screens of
     * the same activity.
     */
    private val channelViewModel: ChannelViewModel by lazy {
        ViewModelProvider(requireActivity())[ChannelViewModel::class.java]
    }

    private val eventLogger = AnalyticsLogger()

    /**
     * Kept in a field so initCastInfo can remove this exact instance before adding it again.
     */
    private val appBarOffsetListener = AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
        onAppBarOffsetChanged(verticalOffset)
    }

    private val episodeAdapter: RatingAdapter by lazy {
        RatingAdapter()
    }

    // Opens the purchase page of a ticket and reloads the cast once that page is closed
    private val ticketClickListener = object : BindingViewHolder.ItemCallback<Ticket> {
        // A ticket with a null or empty id does nothing. A logged-out user gets the login dialog
        // instead of the purchase page.
        override fun onItemSelected(item: Ticket) {
            if (!item.id.isNullOrEmpty()) {
                if (MyInfoManager.getInstance().isLoggedIn()) {
                    // The ticket id is put into the purchase URL format.
                    val url = String.format(ApiUrls.ticketPurchaseUrlFormat(), item.id)
                    val mainActivity = activity as? MainActivity
                    val fragment = mainActivity?.openWebview(url, 0) as WebviewFragment
                    fragment.setOnClosedListener(object : OnClosedListener {
                        override fun onClosed() {
                            AppLog.debug("openFullWebView onClosed()")
                            binding.appBar.setExpanded(true, true)
                            // Reloading after the page closes pulls the ticket and purchase state
                            // again, so the header reflects a purchase made in the webview.
                            castViewModel.loadCast(cast.id)
                        }
                    })
                    return
                }
                DialogManager.showLoginRequired(activity)
            }
        }
    }

    /**
     * newInstance stores both keys; onViewCreated reads cast, so the fragment has to be created
     * with a cast in its arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // If the tag key is missing, toString on the null result yields the text "null".
            fragmentTag = arguments?.getString("BOTTOM_TAB_TAG").toString()
            // The `!!` throws if the arguments carry no cast under this key.
            cast = arguments?.getParcelable<AudioBook>("KEY_CAST")!!
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before initView starts the load, so the result of that load reaches the handlers.
        subscribeViewModel()
        initView()
        showLoadingView()
        // The pull distance is passed in pixels.
        binding.refreshLayout.setDistanceToTriggerSync(200)
        binding.refreshLayout.setOnRefreshListener {
            castViewModel.loadCast(cast.id)
            // The spinner is hidden at once; progress is not tied to the load.
            binding.refreshLayout.isRefreshing = false
        }
        AppLog.debug("[SEND LOG] PAGE_VIEW onViewCreated() $fragmentTag")
        eventLogger.logPageView("CHANNEL", cast.id, tab = "EPISODE")
    }

    override fun onPause() {
        super.onPause()
        AppLog.debug("[FRAGMENT_STACK] onPause() $fragmentTag")
    }

    /**
     * Loads by the given cast's id, but the cast field is replaced only when the loaded cast is
     * emitted.
     */
    fun refresh(cast: AudioBook) {
        castViewModel.loadCast(cast.id)
        AppLog.debug("[SEND LOG] PAGE_VIEW refresh() $fragmentTag")
        eventLogger.logPageView("CHANNEL", cast.id, tab = "EPISODE")
        binding.appBar.setExpanded(true, true)
    }

    fun showLoadingView() {
        binding.loadingBar.visibility = View.VISIBLE
    }

    fun hideLoadingView() {
        binding.loadingBar.visibility = View.GONE
    }

    private fun initView() {
        // A click anywhere on tabsContainer acts as back navigation.
        binding.tabsContainer.setOnClickListener(ClickListenerWrapper { onBackClicked() })
        castViewModel.loadCast(cast.id)
    }

    private fun onBackClicked() {
        // With an empty back stack the click does nothing.
        if (parentFragmentManager.backStackEntryCount > 0) {
            AppLog.debug("[FRAGMENT_STACK] popBackStack() $fragmentTag")
            parentFragmentManager.popBackStack()
        }
    }

    /**
     * All subscriptions go into disposables and are observed on the UI scheduler because every
     * handler touches views.
     */
    private fun subscribeViewModel() {
        disposables.add(
            castViewModel.cast
                .observeOn(Schedulers.ui())
                .subscribe({ book ->
                    cast = book!!
                    // Each emission rebuilds the whole header and the pager from the new cast.
                    initFreeEpisode()
                    initCastInfo()
                }, { e -> e.printStackTrace() })
        )
        // Each value from this stream is handled as the new subscription state: true means
        // subscribed.
        disposables += castViewModel.loading
            .observeOn(Schedulers.ui())
            .subscribe({ subscribed ->
                showSubscribeToast(subscribed!!)
                cast.canSubscribe = !subscribed
                if (subscribed) {
                    // A new subscription turns notifications on for the cast. Unsubscribing leaves
                    // useNotification as it was, but updatePushButton hides the push buttons
                    // anyway.
                    cast.useNotification = true
                }
                updateSubscribeButton()
                // After subscribing, push settings are loaded and their emission redraws the push
                // buttons. After unsubscribing, updatePushButton runs directly and hides them.
                if (!cast.canSubscribe) {
                    channelViewModel.loadPushSettings()
                } else {
                    updatePushButton()
                }
            }, { e -> e.printStackTrace() })
        disposables.add(
            castViewModel.liked
                .observeOn(Schedulers.ui())
                .subscribe({ canLike ->
                    cast.canLike = canLike!!
                    updateLikeButton()
                }, { e -> e.printStackTrace() })
        )
        disposables.add(
            channelViewModel.observePushSetting()
                .observeOn(Schedulers.ui())
                .subscribe({
                    updatePushButton()
                }, { e -> e.printStackTrace() })
        )
        disposables.add(
            channelViewModel.observePushChange()
                .observeOn(Schedulers.ui())
                .subscribe({ info: ChannelViewModel.ItemChangeInfo ->
                    if (info.castId == cast.id) {
                        cast.useNotification = info.pushEnabled
                        updatePushButton()
                        showPushToast()
                    }
                }, { e -> e.printStackTrace() })
        )
    }

    /**
     * The free-episode row is shown only when the cast has a free episode with a non-empty id.
     * Every other case hides it and leaves no way to reach playFreeEpisode.
     */
    private fun initFreeEpisode() {
        if (cast.freeEpisode != null) {
            val episode = cast.freeEpisode!!
            if (!episode.id.isNullOrEmpty()) {
                binding.headerContent.infoLayout.visibility = View.VISIBLE
                binding.headerContent.infoLayout.setOnClickListener(ClickListenerWrapper { playFreeEpisode() })
                return
            }
        }
        binding.headerContent.infoLayout.visibility = View.GONE
    }

    private fun playFreeEpisode() {
        PlaybackController.setPlaylistMode("PLAYLIST_CAST")
        // The `!!` calls rely on initFreeEpisode showing the clickable row only when the episode
        // and its id are present.
        PlaybackController.playEpisode(cast.id, cast.freeEpisode!!.id!!)
    }

    /**
     * Runs on every cast emission, so each listener is replaced or deregistered before it is added
     * again. Otherwise repeated loads would stack duplicate listeners.
     */
    private fun initCastInfo() {
        binding.emptyText.text = requireContext().getString(R.string.contents_count, cast.episodeCount)
        binding.moreLayout.setOnClickListener(ClickListenerWrapper { shareCast() })
        if (!cast.image.isNullOrEmpty()) {
            // The corner radius of 20 is in pixels.
            val transformation = RoundedCorners(20)
            Glide.with(requireContext())
                .load(cast.image)
                .centerCrop()
                .apply(RequestOptions.bitmapTransform(transformation))
                .placeholder(R.drawable.default_img_square)
                .into(binding.headerContent.leftIcon)
            // The overlay becomes visible only when there is an image to show. Without one it
            // keeps its previous visibility.
            binding.overlayFrame.visibility = View.VISIBLE
            Glide.with(requireContext())
                .load(cast.image)
                // The blurred backdrop's blur transformation (glide-transformations) is not in the
                // build; the image is shown unblurred.
                .centerCrop()
                .into(binding.moreIcon)
            Glide.with(requireContext()).load(cast.image).into(binding.scrollTopIcon)
        }
        // A null or empty title leaves the text from the previous load or the layout in place.
        if (!cast.title.isNullOrEmpty()) {
            binding.headerContent.emptyText.text = cast.title
            binding.titleText.text = cast.title
        }
        if (cast.publisher != null) {
            val publisher = cast.publisher
            if (!publisher?.name.isNullOrEmpty()) {
                binding.headerContent.nameText.text = cast.publisher?.name
            }
        }
        initRating(cast.reviewAvgScore)
        if (cast.author != null) {
            val author = cast.author
            // A missing author or an empty author name shows "-" instead.
            if (!author?.name.isNullOrEmpty()) {
                binding.headerContent.titleText.text = cast.author?.name
            } else {
                binding.headerContent.titleText.text = "-"
            }
        } else {
            binding.headerContent.titleText.text = "-"
        }
        if (cast.reader != null) {
            val narrator = cast.reader
            // The reader falls back to "-" the same way the author does.
            if (!narrator?.name.isNullOrEmpty()) {
                binding.headerContent.dateText.text = cast.reader?.name
            } else {
                binding.headerContent.dateText.text = "-"
            }
        } else {
            binding.headerContent.dateText.text = "-"
        }
        updateSubscribeButton()
        binding.headerContent.bodyLayout.setOnClickListener(ClickListenerWrapper { onSubscribeClicked() })
        updateLikeButton()
        binding.headerContent.footerLayout.setOnClickListener(ClickListenerWrapper { onLikeClicked() })
        initTicket()
        // Push settings are only needed when the cast is already subscribed. For an unsubscribed
        // cast updatePushButton hides the push buttons.
        if (!cast.canSubscribe) {
            channelViewModel.loadPushSettings()
        }
        binding.pager.offscreenPageLimit = 1
        // A new adapter with new tab fragments is built for each loaded cast, so both tabs receive
        // the current cast through newInstance.
        val adapter = TabAdapter(childFragmentManager)
        adapter.addFragment(AudiobookInfoFragment.newInstance(cast))
        adapter.addFragment(AudiobookListFragment.newInstance(cast))
        tabAdapter = adapter
        binding.pager.adapter = tabAdapter
        // Clearing first prevents each reload from stacking another tab listener.
        binding.tabLayout.clearOnTabSelectedListeners()
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                currentTabPosition = tab.position
                binding.pager.setCurrentItem(currentTabPosition, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
        // No animation here, so a rebuild lands directly on the remembered tab.
        binding.pager.setCurrentItem(currentTabPosition, false)
        binding.titleText.text = cast.title
        // Removing before adding keeps exactly one registration of the listener across reloads.
        binding.appBar.removeOnOffsetChangedListener(appBarOffsetListener)
        binding.appBar.addOnOffsetChangedListener(appBarOffsetListener)
    }

    private fun shareCast() {
        // A null or empty title or image becomes an empty string before it goes into Share.
        var imageUrl = ""
        val title: String
        if (!cast.title.isNullOrEmpty()) {
            title = cast.title!!
        } else {
            title = ""
        }
        if (!cast.image.isNullOrEmpty()) {
            imageUrl = cast.image!!
        }
        val share = Share(
            true, cast.id, "A", title, cast.description, imageUrl,
            cast.likeCount, cast.subscribeCount
        )
        val shareFragment = ShareFragment.newInstance(share)
        // If the fragment is not attached to an activity, there is no manager and no share sheet
        // is shown.
        val fragmentManager = activity?.supportFragmentManager
        if (fragmentManager != null) {
            shareFragment.show(fragmentManager, shareFragment.tag)
        }
    }

    private fun onSubscribeClicked() {
        if (MyInfoManager.getInstance().isLoggedIn()) {
            // The current canSubscribe value is passed on, and the view model takes the direction
            // from it. The outcome comes back through the loading stream handled in
            // subscribeViewModel.
            castViewModel.setFollowing(cast.id, cast.canSubscribe)
            return
        }
        DialogManager.showLoginRequired(activity)
    }

    private fun onLikeClicked() {
        if (MyInfoManager.getInstance().isLoggedIn()) {
            // The current canLike value is passed on; the result comes back through the liked
            // stream.
            castViewModel.toggleLike(cast.id, cast.canLike)
            return
        }
        DialogManager.showLoginRequired(activity)
    }

    private fun onAppBarOffsetChanged(verticalOffset: Int) {
        // verticalOffset is zero when the app bar is fully expanded and negative as it collapses.
        // Negating it gives the scrolled distance, so refresh is enabled only at an offset of 0.
        val scrolled = (verticalOffset * -1).toDouble()
        // The app bar's y is divided by the scroll range; for example, a y of -250 with a range of
        // 500 gives -0.5.
        val ratio = binding.appBar.y / binding.appBar.totalScrollRange
        activity?.runOnUiThread { updateHiddenTitle(ratio) }
        // Pull-to-refresh only while the app bar is fully expanded
        binding.refreshLayout.isEnabled = scrolled <= 0.0
    }

    // Fades the blurred header and shows the compact title once a fifth of the app bar is scrolled away
    private fun updateHiddenTitle(ratio: Float) {
        // With ratio -0.5, the alpha works out to 1 - (-0.5)(-1) = 0.5, so the overlay fades as y
        // moves below zero.
        val sign = -1f
        binding.overlayFrame.alpha = 1 - ratio * sign
        // The threshold uses integer division: a range of 503 gives 100, so with y at -100 or
        // lower the compact title frame shows.
        if (binding.appBar.y * sign >= binding.appBar.totalScrollRange / 5) {
            binding.bottomFrame.visibility = View.VISIBLE
            return
        }
        binding.bottomFrame.visibility = View.GONE
    }

    // canLike is true while the cast is not liked yet
    private fun updateLikeButton() {
        if (cast.canLike) {
            binding.headerContent.rightIcon.setImageResource(R.drawable.ic_like_off)
            return
        }
        binding.headerContent.rightIcon.setImageResource(R.drawable.ic_like_on)
    }

    // The push buttons are only shown for subscribed casts
    private fun updatePushButton() {
        // A null useNotification hides the push buttons as well, and it also guards the `!!`
        // below.
        if (cast.useNotification != null && !cast.canSubscribe) {
            if (cast.useNotification!!) {
                // Cast-level push on gives the "on" icon only while all-cast push is enabled. If
                // it is disabled, the plain notification icon shows instead.
                if (channelViewModel.isAllPushEnabled()) {
                    binding.searchIcon.setImageResource(R.drawable.ic_notification_on)
                    binding.backIcon.setImageResource(R.drawable.ic_notification_on)
                } else {
                    binding.searchIcon.setImageResource(R.drawable.ic_notification)
                    binding.backIcon.setImageResource(R.drawable.ic_notification)
                }
            } else {
                binding.searchIcon.setImageResource(R.drawable.ic_notification_off)
                binding.backIcon.setImageResource(R.drawable.ic_notification_off)
            }
            binding.filterLayout.visibility = View.VISIBLE
            binding.sortLayout.visibility = View.VISIBLE
            // Both buttons share one handler, and the listeners are set again on every redraw.
            binding.filterLayout.setOnClickListener(ClickListenerWrapper { onPushClicked() })
            binding.sortLayout.setOnClickListener(ClickListenerWrapper { onPushClicked() })
            return
        }
        binding.filterLayout.visibility = View.GONE
        binding.sortLayout.visibility = View.GONE
    }

    private fun onPushClicked() {
        // While all-cast push is enabled, a click flips this cast's setting; the result comes back
        // through observePushChange. The `!!` relies on the buttons being visible only when
        // useNotification is non-null.
        if (channelViewModel.isAllPushEnabled()) {
            channelViewModel.updateCastPush(cast.id, !cast.useNotification!!)
            return
        }
        // While all-cast push is disabled, a dialog is shown instead, and its action button opens
        // the channel push settings screen.
        DialogManager.showTwoButtonDialog(
            requireActivity(),
            getString(R.string.setting_all_cast_notification_dialog_title),
            getString(R.string.setting_all_cast_notification_dialog_description),
            null,
            null,
            getString(R.string.setting),
            object : TwoButtonDialog.ClickCallback {
                override fun onClicked() {
                    // The settings screen receives the all-cast push state read at the time of the
                    // click.
                    val fragment = SettingChannelPushFragment.newInstance(channelViewModel.isAllPushEnabled())
                    if (activity != null) {
                        val mainActivity = activity as MainActivity?
                        mainActivity?.showFragment(fragment, false)
                    }
                }
            }
        )
    }

    // canSubscribe is true while the cast is not subscribed yet
    private fun updateSubscribeButton() {
        if (cast.canSubscribe) {
            binding.headerContent.badgeImage.setImageResource(R.drawable.ic_channel_subscribe_off)
            binding.headerContent.priceText.text = requireContext().getString(R.string.cast_subscribe_title)
            return
        }
        binding.headerContent.badgeImage.setImageResource(R.drawable.ic_channel_subscribe_on)
        binding.headerContent.priceText.text = requireContext().getString(R.string.cast_subscribe_title_on)
    }

    private fun initTicket() {
        // Reset first because initTicket runs on every cast emission and must not keep a listener
        // from an earlier cast.
        binding.headerContent.optionLayout.visibility = View.GONE
        binding.headerContent.optionLayout.setOnClickListener(null)
        // Any buyable ticket shows the buy prompt with a click handler; null tickets compare as
        // not true and skip this branch.
        if (cast.tickets?.any { it.buyable } == true) {
            binding.headerContent.optionLayout.visibility = View.VISIBLE
            binding.headerContent.optionLayout.setOnClickListener(ClickListenerWrapper { onBuyTicketClicked() })
            binding.headerContent.discountText.text = requireContext().getText(R.string.audiobook_buy_ticket_msg)
            binding.headerContent.tagLayout.setBackgroundResource(R.drawable.round_light_ddd_dark_10_fff)
            binding.headerContent.originalPriceText.text = requireContext().getText(R.string.audiobook_buy_ticket)
            binding.headerContent.originalPriceText.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.light222DarkFFF)
            )
        } else {
            // Only reached when no ticket is buyable, so hasTicket ends up true exactly when some
            // ticket is paid.
            var hasTicket = false
            if (!cast.tickets.isNullOrEmpty()) {
                for (ticket in cast.tickets!!) {
                    if (!ticket.buyable && !ticket.paid) {
                        continue
                    }
                    hasTicket = true
                }
            }
            // With no paid ticket, including a null or empty list, the row shows the not-for-sale
            // message and gets no click handler. For example, tickets [buyable=false, paid=true]
            // leave the row hidden, while [buyable=false, paid=false] show the message.
            if (!hasTicket) {
                binding.headerContent.optionLayout.visibility = View.VISIBLE
                binding.headerContent.discountText.text = requireContext().getText(R.string.audiobook_end_msg)
                binding.headerContent.tagLayout.setBackgroundResource(R.drawable.round_light_bbb_dark_10_fff)
                binding.headerContent.originalPriceText.text = requireContext().getText(R.string.audiobook_can_not_buy)
                binding.headerContent.originalPriceText.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.lightFFFDarkFFF40)
                )
            }
        }
        // The ticket list shows whenever there is at least one ticket, whatever its buyable or
        // paid state. Clicks go to ticketClickListener.
        if (!cast.tickets.isNullOrEmpty()) {
            binding.headerContent.recyclerView.visibility = View.VISIBLE
            ticketAdapter = TicketAdapter()
            binding.headerContent.recyclerView.layoutManager = LinearLayoutManager(context)
            binding.headerContent.recyclerView.adapter = ticketAdapter
            ticketAdapter?.setTickets(cast.tickets!!, ticketClickListener)
            return
        }
        binding.headerContent.recyclerView.visibility = View.GONE
    }

    private fun onBuyTicketClicked() {
        if (MyInfoManager.getInstance().isLoggedIn()) {
            val mainActivity = activity as? MainActivity
            if (mainActivity != null) {
                // The purchase URL is the audiobook purchase base with the cast id appended.
                // Without a MainActivity nothing opens.
                mainActivity.openWebview(ApiUrls.audiobookPurchaseUrl() + cast.id, 0)
            }
            return
        }
        DialogManager.showLoginRequired(activity)
    }

    private fun showSubscribeToast(subscribed: Boolean) {
        if (subscribed) {
            Toast.makeText(requireContext(), getString(R.string.start_subscript), Toast.LENGTH_SHORT).show()
            return
        }
        Toast.makeText(requireContext(), getString(R.string.release_subscript), Toast.LENGTH_SHORT).show()
    }

    private fun showPushToast() {
        // With no known notification state, no toast is shown.
        if (cast.useNotification == null) {
            return
        }
        if (cast.useNotification == true) {
            Toast.makeText(requireContext(), getString(R.string.toast_cast_push_enable), Toast.LENGTH_SHORT).show()
            return
        }
        Toast.makeText(requireContext(), getString(R.string.toast_cast_push_disable), Toast.LENGTH_SHORT).show()
    }

    /**
     * The rating is shown in a horizontal list driven by episodeAdapter's setRating.
     */
    private fun initRating(rating: Float) {
        val manager = LinearLayoutManager(requireContext())
        manager.orientation = LinearLayoutManager.HORIZONTAL
        binding.headerContent.listView.layoutManager = manager
        binding.headerContent.listView.adapter = episodeAdapter
        episodeAdapter.setRating(rating)
    }

    @SuppressLint("WrongConstant")
    inner class TabAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, 1) {
        private val fragments = ArrayList<Fragment>()

        override fun getCount(): Int {
            return fragments.size
        }

        override fun saveState(): Parcelable? {
            // Returning null means the pager keeps no saved adapter state, so the rebuilt tabs
            // come from the adapter each time.
            return null
        }

        override fun getItem(position: Int): Fragment {
            val fragment = fragments[position]
            if (fragment is AudiobookInfoFragment) {
                val infoFragment = fragments[position] as AudiobookInfoFragment
            } else if (fragment is AudiobookListFragment) {
                val listFragment = fragments[position] as AudiobookListFragment
            }
            return fragments[position]
        }

        override fun getItemId(position: Int): Long {
            // The id comes from the fragment instance's identity. Each rebuild's new fragments
            // therefore get new ids, and the pager creates them through getItem instead of
            // reattaching fragments that the manager holds from an earlier adapter.
            return System.identityHashCode(fragments[position]).toLong()
        }

        /**
         * Tab order follows the order of the calls: info is added first, then the list.
         */
        fun addFragment(fragment: Fragment) {
            fragments.add(fragment)
        }
    }

    companion object {
        /**
         * The keys written here must match the ones onCreate reads.
         */
        fun newInstance(tag: String, cast: AudioBook): AudiobookFragment {
            val fragment = AudiobookFragment()
            val bundle = Bundle()
            bundle.putString("BOTTOM_TAB_TAG", tag)
            bundle.putParcelable("KEY_CAST", cast)
            fragment.arguments = bundle
            return fragment
        }
    }
}
