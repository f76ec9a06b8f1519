/*
 * Shows an offline panel with two tappable texts. Tapping the title runs the host's action when
 * setState enabled one and otherwise shows MyListFragment through the activity's fragment manager.
 * Tapping the subtitle opens the system settings screen. setState can be called at any time,
 * because the flag and listener are read only on each tap.
 */
package com.quavalio.podbbang.screen.main

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.mylist.MyListFragment
import app.databinding.TextPanelBinding
import base.ViewClickListener as ClickListenerWrapper

class OfflineFragment : BaseFragment<TextPanelBinding>(R.layout.fragment_offline) {

    interface ActionListener {
        fun onAction()
    }

    /**
     * Defaults to false, so until setState is called the title opens MyListFragment.
     */
    private var hasAction: Boolean = false
    private var actionListener: ActionListener? = null

    companion object {
        fun newInstance() = OfflineFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.titleText.setOnClickListener(ClickListenerWrapper { onPrimaryButtonClick(it) })
        binding.subtitleText.setOnClickListener(ClickListenerWrapper { openSystemSettings(it) })
    }

    private fun onPrimaryButtonClick(view: View) {
        // With hasAction true but a null listener, a tap does nothing.
        if (hasAction) {
            actionListener?.onAction()
        } else {
            val myListFragment = MyListFragment()
            activity?.supportFragmentManager?.let {
                myListFragment.show(it, myListFragment.tag)
            }
        }
    }

    private fun openSystemSettings(view: View) {
        startActivity(Intent(Settings.ACTION_SETTINGS))
    }

    fun setState(hasAction: Boolean, actionListener: ActionListener?) {
        this.hasAction = hasAction
        this.actionListener = actionListener
    }
}
