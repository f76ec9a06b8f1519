/*
 * Hosts the main screen's tab pager and keeps integer fields for tracking tabs. Its private
 * FragmentStateAdapter takes its page count from a fragment list filled through addFragment. When
 * ViewPager2 asks for a page, the adapter builds a MainFragment for that position's tab tag and
 * writes it back into the same list slot. Calling clearFragments drops the count to zero.
 */
package com.quavalio.podbbang

import android.animation.Animator
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.databinding.MainActivityBinding
import app.magazine3.MagazineRepository
import app.prefs.MyInfoManager
import app.rx.schedulers.Schedulers
import app.user.UserRepository
import app.util2.DarkModeManager
import app.util2.NetworkStatus
import app.util2.runSafely
import io.reactivex.rxjava3.kotlin.plusAssign
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.screen.base.BaseActivity
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.dialog.NewOneButtonDialog
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import com.quavalio.podbbang.screen.login.LoginFragment
import com.quavalio.podbbang.screen.login.bottomsheet.EmailLoginFragment
import com.quavalio.podbbang.screen.login.data.UserSns
import com.quavalio.podbbang.screen.magazine.bottomsheet.PurchaseFragment
import com.quavalio.podbbang.screen.main.MainFragment
import com.quavalio.podbbang.screen.sidemenu.SideMenuFragment
import com.quavalio.podbbang.screen.webview.WebviewFragment
import java.util.ArrayList
import log.AppLog
import playback.PlaybackController

class MainActivity : BaseActivity<MainActivityBinding>() {

    companion object {
        val TAG = javaClass.simpleName
    }

    var currentTab = 0
    var lastTab = 0
    var lastTabIndex: Int = 0
    var created: Boolean = false

    private class TabAdapter(fm: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fm, lifecycle) {
        /**
         * This list both sets how many pages the pager shows and holds the fragment last built for
         * each position.
         */
        val fragments = ArrayList<Fragment>()

        /**
         * ViewPager2 only requests positions below this size, so the list's length decides which
         * tabs exist. For example, three added fragments give pages 0 to 2: home, ranking and
         * magazine.
         */
        override fun getItemCount(): Int = fragments.size

        fun addFragment(fragment: Fragment) {
            fragments.add(fragment)
        }

        fun clearFragments() {
            fragments.clear()
        }

        /**
         * Only positions 0 to 5 map to a tab tag. Any other position leaves the fragment null, and
         * the !! below throws.
         */
        override fun createFragment(position: Int): Fragment {
            var fragment: Fragment? = null
            if (position == 0) {
                fragment = MainFragment.newInstance("FRAGMENT_TAG_HOME")
            }
            if (position == 1) {
                fragment = MainFragment.newInstance("FRAGMENT_TAG_RANKING")
            }
            if (position == 2) {
                fragment = MainFragment.newInstance("FRAGMENT_TAG_MAGAZINE")
            }
            if (position == 3) {
                fragment = MainFragment.newInstance("FRAGMENT_TAG_AUDIOBOOK")
            }
            if (position == 4) {
                fragment = MainFragment.newInstance("FRAGMENT_TAG_COMMUNITY")
            }
            if (position == 5) {
                fragment = MainFragment.newInstance("FRAGMENT_TAG_MY")
            }
            // This uses set rather than add, so it replaces the entry at position instead of
            // growing the list. The list must already hold at least position + 1 entries, which
            // the item count guarantees.
            fragments[position] = fragment!!
            return fragments[position]
        }
    }

}
