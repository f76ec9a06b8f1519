/*
 * Shows one podcast channel and keeps its header in step with the server. The Podcast from the
 * arguments is bound to the header and handed to three new tab fragments at once. CastViewModel is
 * then asked for the fresh channel and its latest notice. Answers arrive on Rx streams observed on
 * the main thread; each one overwrites fields of the shared cast object and redraws only the
 * affected header parts. Push state flows through the activity-scoped ChannelViewModel, so changes
 * made on other screens reach this one. updateCast reuses the same fragment for another channel,
 * and tabGeneration makes the pager build new tab fragments for it.
 */
package com.quavalio.podbbang.screen.channel

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import app.cast.viewmodel.CastViewModel
import app.databinding.ChannelTabsBinding
import app.prefs.MyInfoManager
import app.rx.schedulers.Schedulers
import base.ViewClickListener
import com.bumptech.glide.Glide
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.Podcast
import com.quavalio.podbbang.module.share.Share
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.channel.dialog.ChannelSupportDialog
import com.quavalio.podbbang.screen.channel.episodelist.EpisodeListTabFragment
import com.quavalio.podbbang.screen.channel.playlist.PlayListTabFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.share.ShareFragment
import io.reactivex.rxjava3.kotlin.plusAssign

/**
 * A podcast channel: header (image, title, counts, subscribe, like, support, latest notice, push
 * toggle, share) over three tabs: episodes, playlists and information. Layout
 * fragment_cast_channel (ChannelTabsBinding, its header castinfo_header_view).
 */
class ChannelFragment : BaseFragment<ChannelTabsBinding>(R.layout.fragment_cast_channel) {

    private lateinit var fragmentTag: String
    /**
     * The one channel object every handler reads and mutates in place. A loaded channel replaces
     * it whole, while subscribe, like and push answers flip single flags on it before the matching
     * button is redrawn.
     */
    private lateinit var cast: Podcast
    private var scrollToShorts = false
    /**
     * Bumped once per updateCast. TabAdapter folds it into item ids so tabs built for an earlier
     * channel are not reused.
     */
    private var tabGeneration = 0

    /**
     * Scoped to this fragment, so each channel screen has its own load, subscribe and like
     * streams.
     */
    private val castViewModel: CastViewModel by lazy {
        ViewModelProvider(this)[CastViewModel::class.java]
    }

    /**
     * Scoped to the activity, so its push settings and push change stream are the same ones other
     * screens of that activity use.
     */
    private val channelViewModel: ChannelViewModel by lazy {
        ViewModelProvider(requireActivity())[ChannelViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getString may give null, and toString turns that into the text "null" rather than
        // failing.
        fragmentTag = arguments?.getString("BOTTOM_TAB_TAG").toString()
        // The cast is required: newInstance always puts it, and a fragment built without it fails
        // here with a NullPointerException.
        cast = arguments?.getParcelable("KEY_CAST")!!
        scrollToShorts = arguments?.getBoolean("KEY_SCROLL_TO_SHORTS") ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscriptions come first so the answers to the loads started at the end of this method
        // have listeners.
        subscribeViewModel()
        // headerLayout goes back and sixthTabLayout shares. The header's moreLayout, shareLayout
        // and bottomLayout toggle subscription, toggle the like and open support. fourthTabLayout
        // is the push toggle.
        binding.headerLayout.setOnClickListener(ViewClickListener { onBackClicked() })
        binding.sixthTabLayout.setOnClickListener(ViewClickListener { shareCast() })
        binding.headerBinding.moreLayout.setOnClickListener(ViewClickListener { onSubscribeClicked() })
        binding.headerBinding.shareLayout.setOnClickListener(ViewClickListener { onLikeClicked() })
        binding.headerBinding.bottomLayout.setOnClickListener(ViewClickListener { onSupportClicked() })
        binding.fourthTabLayout.setOnClickListener(ViewClickListener { onPushClicked() })
        // A pull reloads the channel but stops the spinner at once; the new data shows when
        // castSubject emits and rebinds the header.
        binding.refreshLayout.setOnRefreshListener {
            castViewModel.loadCast(cast.id, true)
            binding.refreshLayout.isRefreshing = false
        }
        // Header and tabs are first drawn from the passed-in cast, so the screen is filled before
        // the fresh copy arrives. The loading indicator stays until castSubject emits.
        bindHeader()
        setupTabs()
        binding.loadingIndicator.visibility = View.VISIBLE
        castViewModel.loadCast(cast.id, true)
        castViewModel.loadNotice(cast.id)
    }

    /** A visible channel screen opened again takes the new channel in place. */
    fun updateCast(cast: Podcast, scrollToShorts: Boolean) {
        // Fields are replaced before redrawing because bindHeader and setupTabs both read cast.
        this.cast = cast
        this.scrollToShorts = scrollToShorts
        bindHeader()
        // Must change before setupTabs so the new adapter reports ids the child FragmentManager
        // has not seen. For example, the second channel gets 3, 4 and 5 instead of 0, 1 and 2.
        tabGeneration++
        setupTabs()
        castViewModel.loadCast(cast.id, true)
        castViewModel.loadNotice(cast.id)
    }

    fun onPlayListTabViewCreated() {
        binding.loadingIndicator.visibility = View.VISIBLE
    }

    fun onPlayListsLoaded() {
        binding.loadingIndicator.visibility = View.GONE
    }

    private fun subscribeViewModel() {
        disposables += castViewModel.castSubject
            .observeOn(Schedulers.mainThread())
            .subscribe({
                // The loaded channel replaces the argument copy, so later flag flips act on server
                // data.
                cast = it
                binding.loadingIndicator.visibility = View.GONE
                bindHeader()
                // canSubscribe false means the member is already subscribed, the only state in
                // which the push toggle shows, so push settings are fetched only then.
                if (!cast.canSubscribe) channelViewModel.loadPushSettings()
            }, { it.printStackTrace() })
        disposables += castViewModel.subscribeState
            .observeOn(Schedulers.mainThread())
            .subscribe({ subscribed ->
                Toast.makeText(requireContext(), if (subscribed) R.string.start_subscript else R.string.release_subscript, Toast.LENGTH_SHORT).show()
                // A subscribe makes canSubscribe false and marks notifications on, so the toggle
                // appears enabled at once. An unsubscribe leaves useNotification as is, and the
                // toggle hides because canSubscribe is true again.
                cast.canSubscribe = !subscribed
                if (subscribed) cast.useNotification = true
                updateSubscribeButton()
                updatePushButton()
            }, { it.printStackTrace() })
        disposables += castViewModel.likeState
            .observeOn(Schedulers.mainThread())
            .subscribe({ canLike ->
                cast.canLike = canLike
                // The emitted value is stored as canLike, so true draws the off icon.
                updateLikeButton()
            }, { it.printStackTrace() })
        disposables += castViewModel.noticeSubject
            .observeOn(Schedulers.mainThread())
            .subscribe({ notice ->
                binding.headerBinding.commentLayout.visibility = View.VISIBLE
                binding.headerBinding.timeText.text = notice.title
            }, {
                // No notice: the row stays hidden.
                binding.headerBinding.commentLayout.visibility = View.GONE
            })
        // A change of the all-channels switch can move the icon between ic_notification_on and
        // ic_notification, so the toggle is redrawn.
        disposables += channelViewModel.observePushSetting()
            .observeOn(Schedulers.mainThread())
            .subscribe({ updatePushButton() }, { it.printStackTrace() })
        disposables += channelViewModel.observePushChange()
            .observeOn(Schedulers.mainThread())
            .subscribe({ info ->
                if (info.castId == cast.id) {
                    cast.useNotification = info.pushEnabled
                    updatePushButton()
                    Toast.makeText(requireContext(), if (info.pushEnabled) R.string.toast_cast_push_enable else R.string.toast_cast_push_disable, Toast.LENGTH_SHORT).show()
                }
            }, { it.printStackTrace() })
    }

    /**
     * Runs on first view, on updateCast and on every loaded cast, so it sets every field each
     * time.
     */
    private fun bindHeader() {
        val header = binding.headerBinding
        header.dateText.text = cast.title
        binding.titleText.text = cast.title
        header.playText.text = cast.copyright
        header.titleText.text = cast.category?.name
        header.countText.text = cast.subscribeCount.toString()
        header.artistText.text = cast.likeCount.toString()
        // A null or empty image skips the load, leaving whatever profileImage already shows.
        if (!cast.image.isNullOrEmpty()) {
            Glide.with(this).load(cast.image).into(header.profileImage)
        }
        // The support row appears when either kind of support is enabled and is gone when neither
        // is.
        header.bottomLayout.visibility = if (cast.useChannelSupport || cast.useRegularSupport) View.VISIBLE else View.GONE
        updateSubscribeButton()
        updateLikeButton()
        updatePushButton()
    }

    /**
     * Each call makes a fresh adapter with fresh tab fragments for the current cast. The tab row
     * then takes its three titles from getPageTitle.
     */
    private fun setupTabs() {
        val adapter = TabAdapter(childFragmentManager)
        adapter.addFragment(EpisodeListTabFragment.newInstance(cast), getString(R.string.channel_tab_episodes))
        adapter.addFragment(PlayListTabFragment.newInstance(cast), getString(R.string.channel_tab_playlists))
        adapter.addFragment(InformationTabFragment().apply {
            arguments = Bundle().apply { putParcelable("OBJECT_CAST", cast) }
        }, getString(R.string.channel_tab_information))
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.adapter = adapter
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    private fun onBackClicked() {
        if (parentFragmentManager.backStackEntryCount > 0) {
            parentFragmentManager.popBackStack()
        }
    }

    private fun onSubscribeClicked() {
        if (MyInfoManager.getInstance().isLoggedIn()) {
            // The current canSubscribe tells the view model which way to toggle; its answer comes
            // back through subscribeState.
            castViewModel.toggleSubscription(cast.id, cast.canSubscribe)
            return
        }
        // A signed-out member gets the login dialog instead. Subscribe, like and support gate on
        // login; push and share do not.
        DialogManager.showLoginRequired(activity)
    }

    private fun onLikeClicked() {
        if (MyInfoManager.getInstance().isLoggedIn()) {
            castViewModel.toggleLike(cast.id, cast.canLike)
            return
        }
        DialogManager.showLoginRequired(activity)
    }

    private fun onSupportClicked() {
        if (!MyInfoManager.getInstance().isLoggedIn()) {
            DialogManager.showLoginRequired(activity)
            return
        }
        val dialog = ChannelSupportDialog.newInstance(cast.id, cast.useRegularSupport, cast.useChannelSupport)
        dialog.show(childFragmentManager, dialog.tag)
    }

    private fun onPushClicked() {
        // An unknown push state (null) makes the click do nothing. Otherwise the opposite state is
        // requested, and the answer arrives through observePushChange.
        val enabled = cast.useNotification ?: return
        channelViewModel.updateCastPush(cast.id, !enabled)
    }

    private fun shareCast() {
        val share = Share(true, cast.id, "P", cast.title ?: "", cast.description, cast.image ?: "",
            cast.likeCount, cast.subscribeCount)
        val shareFragment = ShareFragment.newInstance(share)
        // When the fragment is detached, activity is null and nothing is shown.
        activity?.supportFragmentManager?.let { shareFragment.show(it, shareFragment.tag) }
    }

    private fun updateSubscribeButton() {
        val header = binding.headerBinding
        // canSubscribe true means not yet subscribed, so the off icon shows.
        header.commentImage.setImageResource(if (cast.canSubscribe) R.drawable.ic_channel_subscribe_off else R.drawable.ic_channel_subscribe_on)
    }

    private fun updateLikeButton() {
        binding.headerBinding.likeImage.setImageResource(if (cast.canLike) R.drawable.ic_like_off else R.drawable.ic_like_on)
    }

    // The push toggle shows only for a subscribed channel whose push state is known.
    private fun updatePushButton() {
        val enabled = cast.useNotification
        // A null useNotification and an unsubscribed channel both hide the toggle and skip the
        // icon.
        if (enabled == null || cast.canSubscribe) {
            binding.fourthTabLayout.visibility = View.GONE
            return
        }
        binding.fourthTabLayout.visibility = View.VISIBLE
        // Channel push off gives ic_notification_off. Channel push on with the all-channels switch
        // on gives ic_notification_on. Channel push on with the switch off gives ic_notification.
        binding.firstTabIcon.setImageResource(
            when {
                !enabled -> R.drawable.ic_notification_off
                channelViewModel.isAllPushEnabled() -> R.drawable.ic_notification_on
                else -> R.drawable.ic_notification
            }
        )
    }

    /**
     * The second constructor argument is the pager's behavior flag written as a plain number,
     * which is what the WrongConstant suppression covers.
     */
    @SuppressLint("WrongConstant")
    inner class TabAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, 1) {
        private val fragments = ArrayList<Fragment>()
        private val titles = ArrayList<String>()

        override fun getCount(): Int = fragments.size

        override fun getItem(position: Int): Fragment = fragments[position]

        /**
         * With three tabs, generation 0 gives ids 0 to 2 and generation 1 gives 3 to 5.
         * FragmentPagerAdapter finds kept fragments by id, so it creates the new channel's tabs
         * instead of reattaching the old ones.
         */
        override fun getItemId(position: Int): Long = tabGeneration.toLong() * fragments.size + position

        override fun getPageTitle(position: Int): CharSequence = titles[position]

        override fun saveState(): Parcelable? = null

        fun addFragment(fragment: Fragment, title: String) {
            fragments.add(fragment)
            titles.add(title)
        }
    }

    companion object {
        /**
         * The keys written here are the ones onCreate reads, and the cast key is required there.
         */
        fun newInstance(tag: String, cast: Podcast, scrollToShorts: Boolean): ChannelFragment {
            val fragment = ChannelFragment()
            val bundle = Bundle()
            bundle.putString("BOTTOM_TAB_TAG", tag)
            bundle.putParcelable("KEY_CAST", cast)
            bundle.putBoolean("KEY_SCROLL_TO_SHORTS", scrollToShorts)
            fragment.arguments = bundle
            return fragment
        }
    }
}
