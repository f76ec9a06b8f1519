/*
 * Shows a paged list of notifications and closes itself when the user taps outside it or taps an
 * entry with an Android link. After the view is created, setupViews wires the click handlers and
 * builds the adapter with a progress footer. It then subscribes to the view model's stream and
 * posts IdEvent(0) on the app event bus. Pages reach the adapter on the main thread, and the
 * adapter's load-state listener switches between the list and the empty view.
 */
package com.quavalio.podbbang.screen.notification

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import base.BindingViewHolder
import base.ViewClickListener
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.notification.data.Notification
import com.quavalio.podbbang.screen.base.BaseFragment
import app.databinding.ListContainerBinding2
import app.event2.EventBus as AppEventBus
import app.event2.IdEvent
import app.view.holders.ProgressLoadStateAdapter
import app.notifications.NotificationAdapter
import notificationmodel.NotificationViewModel
import app.rx.schedulers.Schedulers

class NotificationFragment : BaseFragment<ListContainerBinding2>(R.layout.fragment_notification) {

    private val viewModel by lazy { ViewModelProvider(this).get(NotificationViewModel::class.java) }

    private val layoutManager by lazy { LinearLayoutManager(context) }

    private var adapter: NotificationAdapter? = null

    /**
     * Acts only when the item has a link whose android value is non-null and non-empty; otherwise
     * the tap is ignored and the screen stays open.
     */
    private val itemClickListener = object : BindingViewHolder.ItemCallback<Notification> {
        override fun onItemSelected(item: Notification) {
            val link = item.link
            if (link != null) {
                val url = link.android
                if (url != null && url.isNotEmpty()) {
                    // Closes this screen before the link is handed to MainActivity; if the
                    // activity cast yields null the screen still closes but no link is opened.
                    popBackStack()

                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link.android))
                    val activity = activity as MainActivity?
                    activity?.handleIntent(intent)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        binding.topLayout.setOnClickListener(ViewClickListener {
            popBackStack()
        })
        // Unlike the top area, tapping the content area also asks MainActivity to refresh its main
        // fragment after closing.
        binding.contentLayout.setOnClickListener(ViewClickListener {
            popBackStack()
            (activity as? MainActivity)?.refreshMainFragment()
        })

        binding.recyclerView.layoutManager = layoutManager
        adapter = NotificationAdapter().apply {
            setCallback(itemClickListener)
        }

        // Shows the empty view once loading has finished without any items
        adapter?.addLoadStateListener {
            // Acts only once the refresh has settled and no more pages remain, so a partly loaded
            // list never shows the empty view; a total count of 0 shows the empty layout, 1 or
            // more shows the list.
            if (it.source.refresh is LoadState.NotLoading && it.append.endOfPaginationReached) {
                if (viewModel.getTotalCount() < 1) {
                    binding.middleLayout.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.GONE
                } else {
                    binding.middleLayout.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE
                }
            }
        }

        val footerAdapter = ProgressLoadStateAdapter()
        // The recycler gets the adapter joined with a footer that shows append loading progress.
        binding.recyclerView.adapter = adapter?.withLoadStateFooter(footerAdapter)

        observeItems()
        AppEventBus.post(IdEvent(0))
    }

    private fun observeItems() {
        disposables.add(viewModel.getNotificationStream()
            .subscribeOn(Schedulers.instance.io())
            .observeOn(Schedulers.instance.mainThread())
            .subscribe({
                // Each emitted PagingData replaces the adapter's data, scoped to this fragment's
                // lifecycle; stream errors are only printed.
                adapter?.submitData(lifecycle, it)
            }, {
                it.printStackTrace()
            }))
    }

    /**
     * Pops only when the activity's back stack has at least one entry; with no activity or an
     * empty stack it does nothing.
     */
    private fun popBackStack() {
        if ((activity?.supportFragmentManager?.backStackEntryCount ?: 0) > 0) {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    companion object {
        fun create() = NotificationFragment()
    }
}
