/*
 * Hosts one bottom tab. The tag passed to newInstance chooses which root screen goes into
 * R.id.main_tab_frame, and every screen opened through the open* methods is added on top of it in
 * a child container and pushed onto the child back stack under that same tag. Most openers go
 * through replaceFragment. The channel, audiobook, magazine and magazine-episode openers build
 * their own transaction into the binding.first container, and all but the episode opener first
 * check whether the visible screen there can be reused. handleBackPress clears that stack or, when
 * it is empty, acts on the root, and every back-stack change posts a DefaultEvent on EventBus.
 */
package com.quavalio.podbbang.screen.main

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.databinding.FramePairBinding
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.audiobook.data.AudioBook
import com.quavalio.podbbang.components.cast.data.PlayListItem
import com.quavalio.podbbang.components.cast.data.Podcast
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineEpisode
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.screen.audiobook.AudiobookFragment
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.category.CategoryFragment
import com.quavalio.podbbang.screen.category.CategoryListFragment
import com.quavalio.podbbang.screen.channel.ChannelFragment
import com.quavalio.podbbang.screen.channel.playlist.PlayListDetailFragment
import com.quavalio.podbbang.screen.magazine.MagazineCategoryFragment
import com.quavalio.podbbang.screen.magazine.MagazineCategoryListFragment
import com.quavalio.podbbang.screen.magazine.MagazineCommonNoticeDetailFragment
import com.quavalio.podbbang.screen.magazine.MagazineEpisodeFragment
import com.quavalio.podbbang.screen.magazine.MagazineEventNoticeDetailFragment
import com.quavalio.podbbang.screen.magazine.MagazineEventNoticeRegistrationFragment
import com.quavalio.podbbang.screen.magazine.MagazineFragment
import com.quavalio.podbbang.screen.magazine.MagazineLibrary
import com.quavalio.podbbang.screen.magazine.MagazineMyLibrary
import com.quavalio.podbbang.screen.magazine.NewMagazineNoticeListFragment
import com.quavalio.podbbang.screen.magazine.data.MagazineCategoryData
import com.quavalio.podbbang.screen.mypage.MyPageFragment
import com.quavalio.podbbang.screen.rank.RankFragment
import com.quavalio.podbbang.screen.recommend.RecommendFragment
import com.quavalio.podbbang.screen.setting.SettingFragment
import com.quavalio.podbbang.screen.webview.WebviewFragment
import event.DefaultEvent
import event.EventBus
import log.AppLog
import api.ApiUrls

class MainFragment: BaseFragment<FramePairBinding>(R.layout.fragment_main) {

    companion object {
        /**
         * Stores the tab tag under BOTTOM_TAB_TAG; onCreate reads it back, and onViewCreated
         * expects one of the seven FRAGMENT_TAG_* values it handles.
         */
        fun newInstance(tag: String): MainFragment {
            val fragment = MainFragment()
            val args = Bundle()
            args.putString("BOTTOM_TAB_TAG", tag)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Root screen of this tab, created in onViewCreated and dropped in onDestroy; handleBackPress
     * and refreshWebview only act on it after a type check, so a null value matches nothing.
     */
    private var currentTabFragment: Fragment? = null
    /**
     * Creation time in milliseconds followed by a pipe, set in onCreate and used only in log
     * messages to tell instances apart.
     */
    private var createMarker: String = ""
    /**
     * Set in onCreate; it serves both as the fragment tag and as the back-stack entry name for
     * every screen pushed here, so all entries of one tab share one name.
     */
    lateinit var fragmentTag: String

    fun openMagazineNoticeList(magazine: Magazine, magazineIssue: MagazineIssue?, type: String) {
        if (!isAdded)
            return
        replaceFragment(NewMagazineNoticeListFragment.newInstance(magazine, magazineIssue, type))

    }



    fun openWebview(){
        replaceFragment(WebviewFragment.newInstance(ApiUrls.musicPodUrl()))
    }

    fun openRecommend(){
        replaceFragment(RecommendFragment())
    }

    fun openSetting(){
        replaceFragment(SettingFragment.create())
    }

    /**
     * Adds the screen on top of whatever is already in R.id.main_channel_frame instead of
     * replacing it, so earlier screens stay underneath and each call grows the back stack by one;
     * when this fragment is not added it does nothing, and openers without their own isAdded check
     * rely on this one.
     */
    fun replaceFragment(fragment: Fragment, isWithBackStack: Boolean = false) {
        if(isAdded) {
            val transaction = childFragmentManager.beginTransaction()
            if (isWithBackStack)
                // The flag only picks the animation pair: true slides in from the bottom, false
                // from the right; both branches still add a back-stack entry.
                transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom)
            else
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)
            transaction.add(R.id.main_channel_frame, fragment, fragmentTag).addToBackStack(fragmentTag).commit()
        }
    }

    // Pops the whole back stack; on the tab root, hands the action to the root fragment instead.
    fun handleBackPress() {
        if(isAdded) {
            if (childFragmentManager.backStackEntryCount > 0) {
                // The range is fixed from the count when the loop starts, so popBackStack() runs
                // once per entry that existed when back was pressed.
                for (i in 0 until childFragmentManager.backStackEntryCount) {
                    childFragmentManager.popBackStack()
                }
            } else {
                // With nothing stacked, a web root scrolls to the top and a RankFragment root
                // refreshes its current item; a MyPageFragment root or a null root gets nothing.
                val isWebview = currentTabFragment is WebviewFragment
                if (isWebview)
                    (currentTabFragment as WebviewFragment).scrollToTop()

                val ischeck = currentTabFragment is RankFragment
                if (ischeck)
                    (currentTabFragment as RankFragment).refreshCurrentItem()
            }
        }
    }

    /**
     * Only a WebviewFragment root reloads; screens stacked above it are not touched.
     */
    fun refreshWebview() {
        if(isAdded) {
            val isWebview = currentTabFragment is WebviewFragment
            if (isWebview)
                (currentTabFragment as WebviewFragment).reload()
        }
    }

    /**
     * Returns null when nothing is stacked, even if the root is a WebviewFragment. Otherwise it
     * takes the top entry's name, which is fragmentTag for every entry pushed by this class, and
     * looks the fragment up by that tag.
     */
    fun getCurrentWebviewUrl(): String? {
        if (childFragmentManager.backStackEntryCount > 0) {
            val backStackEntry =
                    childFragmentManager.getBackStackEntryAt(childFragmentManager.backStackEntryCount - 1)
            val fragment =
                    childFragmentManager.findFragmentByTag(backStackEntry.getName())
            if (fragment is WebviewFragment){
                return fragment.currentUrl()
            } else {
               // For any other fragment the URL comes from MainActivity.getTopFragmentUrl; if the
               // host activity is missing or is not a MainActivity, the result is null.
               return (activity as? MainActivity)?.getTopFragmentUrl()
            }
        } else {
            return null
        }
    }


    fun openAudioBookChannel(audioBook: AudioBook){

        if (!isAdded)
            return

        AppLog.logDebug( "[FRAGMENT_STACK] openAudioBookChannelFragment(1) fragmentTag($fragmentTag), castId(${audioBook.id})")
        // A visible AudiobookFragment in the binding.first container is refreshed with the new
        // book instead of stacking a second one; a hidden one, or any other screen, leads to a new
        // push.
        if ( childFragmentManager.findFragmentById(binding.first.id) != null) {
            val fragment = childFragmentManager.findFragmentById(binding.first.id)
            if (fragment is AudiobookFragment && fragment.isVisible) {
                fragment.refresh(audioBook)
                return
            }
        }
        val channelFragment = AudiobookFragment.newInstance(fragmentTag, audioBook)
        AppLog.logDebug( "[FRAGMENT_STACK] openAudioBookChannelFragment(2) fragmentTag($fragmentTag), castId(${audioBook.id})")
        val transaction = childFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)
        transaction.add(binding.first.id, channelFragment, fragmentTag).addToBackStack(fragmentTag).commit()
    }


    fun openCategoryList(categoryId: String, categoryTitle: String){
        replaceFragment(
            CategoryListFragment.newInstance(
                categoryId,
                categoryTitle
            )
        )
    }

    fun openCategory(){
        replaceFragment(CategoryFragment())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val tag = System.currentTimeMillis().toString()
        createMarker = "$tag|"
        // A missing arguments bundle or key turns the nullable string into the text "null" rather
        // than leaving it null, so fragmentTag is always initialised after this line.
        fragmentTag = arguments?.getString("BOTTOM_TAB_TAG").toString()
        AppLog.logDebug("onCreate() $createMarker $fragmentTag")
    }

    override fun onDestroy() {
        super.onDestroy()
        currentTabFragment = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Five tags load a WebviewFragment from ApiUrls marked as a tab root; FRAGMENT_TAG_RANKING
        // gets RankFragment and FRAGMENT_TAG_MY gets MyPageFragment.
        when (fragmentTag) {
            "FRAGMENT_TAG_HOME" -> {
                currentTabFragment = WebviewFragment.newInstance(ApiUrls.homeUrl(), 1, isTabRoot = true)
            }
            "FRAGMENT_TAG_RANKING" -> {
                currentTabFragment = RankFragment()
            }
            "FRAGMENT_TAG_AUDIOBOOK" -> {
                currentTabFragment = WebviewFragment.newInstance(ApiUrls.audiobookUrl(), 1, isTabRoot = true)
            }
            "FRAGMENT_TAG_MUSICPOD" -> {
                currentTabFragment = WebviewFragment.newInstance(ApiUrls.musicPodUrl(), 1, isTabRoot = true)
            }
            "FRAGMENT_TAG_MAGAZINE" -> {
                currentTabFragment = WebviewFragment.newInstance(ApiUrls.magazineUrl(), 1, isTabRoot = true)
            }
            "FRAGMENT_TAG_COMMUNITY" -> {
                currentTabFragment = WebviewFragment.newInstance(ApiUrls.communityUrl(), 1, isTabRoot = true)
            }
            "FRAGMENT_TAG_MY" -> {
                currentTabFragment = MyPageFragment.newInstance()
            }
        }
        // Any tag not listed above, including "null" from onCreate, leaves currentTabFragment
        // null, and the !! throws a NullPointerException. The root is set with replace and no
        // back-stack entry, so popping the child stack never removes it.
        childFragmentManager.beginTransaction().replace(R.id.main_tab_frame, currentTabFragment!!).commit()
        // Posts an event whenever the child back stack changes.
        childFragmentManager.addOnBackStackChangedListener { clearBackStackListener() }
        AppLog.logDebug("onViewCreated() $createMarker $fragmentTag")
    }

    fun openChannelFrame(cast: Podcast, scrollToShorts: Boolean) {

        if (!isAdded) {
            AppLog.logDebug("openChannelFrame Tag($createMarker), castId(${cast.id}) is not Add!!")
            return
        }

        AppLog.logDebug( "[FRAGMENT_STACK] openChannelFrame(1) fragmentTag($fragmentTag), castId(${cast.id})")
        // Same reuse rule as openAudioBookChannel: a visible ChannelFragment is updated in place
        // with the new cast and scroll flag; otherwise a new ChannelFragment is pushed under the
        // tab tag.
        if ( childFragmentManager.findFragmentById(binding.first.id) != null) {
            val fragment = childFragmentManager.findFragmentById(binding.first.id)
            if (fragment is ChannelFragment && fragment.isVisible) {
                fragment.updateCast(cast, scrollToShorts)
                return
            }
        }
        val channelFragment = ChannelFragment.newInstance(fragmentTag, cast, scrollToShorts)
        AppLog.logDebug( "[FRAGMENT_STACK] openChannelFrame(2) fragmentTag($fragmentTag), castId(${cast.id})")
        val transaction = childFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)
        transaction.add(binding.first.id, channelFragment, fragmentTag).addToBackStack(fragmentTag).commit()
    }

    fun openPlayListDetail(cast: Podcast, playListItem: PlayListItem){
        AppLog.logDebug("openChannelPlayListDetailFragment()")
        // The playlist screen opens only when cast.id is neither null nor empty, and it uses the
        // bottom slide animations.
        cast.id.let {
            if (!it.isNullOrEmpty()){
                replaceFragment(
                    PlayListDetailFragment.newInstance(
                        cast,
                        playListItem
                    ), true)
            }
        }
    }

    fun openMagazineCategory(magazine: Magazine, magazineId: String, magazineIssueId: String, title: String, name: String, item: List<MagazineCategoryData.Category.Episode>){
        replaceFragment(
            MagazineCategoryFragment.newInstance(
                magazine,
                magazineId,
                magazineIssueId,
                title,
                name,
                item
            )
        )
    }

    fun openMagazineCategoryList(magazine: Magazine, magazineIssue: MagazineIssue){
        if (!isAdded)
            return
        replaceFragment(
            MagazineCategoryListFragment.newInstance(
                magazine,
                magazineIssue
            )
        )

    }

    fun openMagazineCommonNotice(title: String?, HTML: String?, magazine: Magazine?){
        if (!isAdded)
            return
        replaceFragment(
            MagazineCommonNoticeDetailFragment.newInstance(
                title,
                HTML,
                magazine
            )
        )

    }

    /**
     * This opener never checks the visible screen, so each call pushes a new
     * MagazineEpisodeFragment, even for the episode already shown.
     */
    fun openMagazineEpisode(id: Int?, magazine: Magazine, issue: MagazineIssue, episode: MagazineEpisode){
        AppLog.logDebug("host openMagazineEpisodeFragment isAdded $isAdded")
        if (isAdded) {
            AppLog.logDebug("[FRAGMENT_STACK] openMagazineEpisodeFragment id = ${episode.id}")
            val fragment = MagazineEpisodeFragment.newInstance(id, magazine, issue, episode)
            AppLog.logDebug( "[FRAGMENT_STACK] openMagazineFragment fragmentTag($fragmentTag), magazineId(${magazine.id})")
            val transaction = childFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)
            transaction.add(binding.first.id, fragment, fragmentTag).addToBackStack(fragmentTag).commit()
        }
    }

    fun openMagazineEventNotice(title: String?, link: Magazine?,magazineIssue: MagazineIssue?, noticeId: String){
        if (!isAdded)
            return
        replaceFragment(
            MagazineEventNoticeDetailFragment.newInstance(
                title,
                link,
                magazineIssue,
                noticeId
            )
        )

    }

    fun openMagazineEventRegistration(url: String){
        if (!isAdded)
            return
        replaceFragment(
            MagazineEventNoticeRegistrationFragment.newInstance(url)
        )

    }

    fun openMagazine(magazine: Magazine, issue: MagazineIssue?) {

        AppLog.logWarning("링크 openMagazineFragment isAdded $isAdded")
        if (isAdded) {
            if (childFragmentManager.findFragmentById(binding.first.id) != null) {
                val fragment = childFragmentManager.findFragmentById(binding.first.id)
                if (fragment != null) {
                    if (fragment.isVisible) {
                        if (fragment is MagazineFragment) {
                            // The push is skipped only when the visible MagazineFragment has the
                            // same magazine id and issue id. A null issue makes issue?.id null, so
                            // opening magazine M with no issue returns early over a visible M
                            // screen whose issueId is null, while an M screen showing issue 3 gets
                            // a new screen on top.
                            if (fragment.magazineId == magazine.id &&
                                fragment.issueId == issue?.id) {
                                AppLog.logWarning("링크 openMagazineFragment return")
                                return
                            }
                        }
                    }
                }
            }

            // Reached when the container is empty, the visible screen is hidden or of another
            // type, or the ids differ; the new MagazineFragment is added above the current screen
            // with the tab tag as its back-stack name.
            val fragment = MagazineFragment.newInstance(magazine, issue)
            val transaction = childFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)
            transaction.add(binding.first.id, fragment, fragmentTag).addToBackStack(fragmentTag).commit()
        }
    }

    //서재 페이지 열기
    fun openMagazineLibrary(magazine: Magazine) {
        if (!isAdded)
            return
        replaceFragment(
            MagazineLibrary.newInstance(
                magazine
            )
        )

    }

    //내 책장 페이지 열기
    fun openMagazineMyLibrary(magazine: Magazine) {
        if (!isAdded)
            return
        replaceFragment(
            MagazineMyLibrary.newInstance(
                magazine
            )
        )
    }

    /**
     * Fires for pushes from the openers as well as for the pops in handleBackPress, so the event
     * alone does not mean the stack is empty.
     */
    private fun clearBackStackListener() {
        EventBus.post(DefaultEvent())
    }
}
