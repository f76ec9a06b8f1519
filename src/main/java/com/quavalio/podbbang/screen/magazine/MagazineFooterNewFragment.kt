/*
 * Shows the footer under a magazine issue or episode, built from the magazine, the optional issue
 * and episode, and two flags that newInstance packs into the arguments. onCreate unpacks these
 * before onViewCreated runs initViews and then updateFooter, which currently only decides the
 * support button. A click on the support area asks a MainActivity host to open support for this
 * magazine and issue. Activity results are also forwarded to the Facebook share helper when one
 * exists.
 */
package com.quavalio.podbbang.screen.magazine

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.databinding.TwoPaneBinding
import app.notice.ui.CommentPreviewViewModel
import app.reply.CommentListAdapter
import app.share.ShareHelper
import base.ViewClickListener
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineEpisode
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.screen.base.BaseFragment

class MagazineFooterNewFragment : BaseFragment<TwoPaneBinding>(R.layout.fragment_magazine_footer_new) {

    /**
     * Set only in onCreate from the required "OBJECT_MAGAZINE" argument, so reading it before
     * then, or with no arguments, throws.
     */
    private lateinit var magazine: Magazine
    private var issue: MagazineIssue? = null
    private var episode: MagazineEpisode? = null
    private var showSupport = false
    private var showInfo = false
    /**
     * Built on first access through ViewModelProvider, so it is scoped to this fragment and
     * survives configuration changes.
     */
    private val viewModel: CommentPreviewViewModel by lazy {
        createViewModel(this)
    }
    private val footerHelper: CommentListAdapter by lazy {
        createFooterHelper()
    }

    private fun createFooterHelper(): CommentListAdapter {
        return CommentListAdapter()
    }

    companion object Factory {

        /**
         * The bundle keys here must match the ones onCreate reads; a null issue or episode is
         * stored as null and read back as null.
         */
        fun newInstance(
            magazine: Magazine,
            issue: MagazineIssue?,
            episode: MagazineEpisode?,
            showSupport: Boolean,
            showInfo: Boolean
        ): MagazineFooterNewFragment {
            val fragment = MagazineFooterNewFragment()
            val args = Bundle()
            args.putParcelable("OBJECT_MAGAZINE", magazine)
            args.putParcelable("OBJECT_ISSUE", issue)
            args.putParcelable("OBJECT_EPISODE", episode)
            args.putBoolean("SHOW_SUPPORT", showSupport)
            args.putBoolean("SHOW_INFO", showInfo)
            fragment.arguments = args
            return fragment
        }

        private fun createViewModel(fragment: Fragment): CommentPreviewViewModel {
            return ViewModelProvider(fragment).get(
                CommentPreviewViewModel::class.java
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The safe call skips forwarding when no Facebook helper is set up.
        ShareHelper.facebook?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The `!!` throws if the caller did not pass a magazine, while issue and episode stay
            // nullable.
            magazine = it.getParcelable("OBJECT_MAGAZINE")!!
            issue = it.getParcelable("OBJECT_ISSUE")
            episode = it.getParcelable("OBJECT_EPISODE")
            showSupport = it.getBoolean("SHOW_SUPPORT", false)
            showInfo = it.getBoolean("SHOW_INFO", false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()

        updateFooter()
    }

    private fun initViews() {

    }


    private fun updateFooter(){

        updateSupportButton()
    }

    // The support button is shown only for a published issue that accepts support
    private fun updateSupportButton() {
        // The `issue != null` test comes first, so `&&` short-circuits before either `issue!!`.
        // For example, with showSupport true and a published issue whose canSupport is false, the
        // result is false and leftLayout is hidden.
        val supportEnabled = showSupport && issue != null && issue!!.canSupport && issue!!.isPublished
        if (supportEnabled) {
            binding.rightLayout.visibility = View.VISIBLE
            binding.leftLayout.visibility = View.VISIBLE
            // Only leftLayout reacts to clicks; a host that is not MainActivity makes the click do
            // nothing.
            binding.leftLayout.setOnClickListener(ViewClickListener {
                val activity = this@MagazineFooterNewFragment.activity
                if (activity is MainActivity) {
                    activity.showMagazineSupport(magazine, issue!!)
                }
            })
        } else {
            binding.leftLayout.visibility = View.GONE
        }
    }
}
