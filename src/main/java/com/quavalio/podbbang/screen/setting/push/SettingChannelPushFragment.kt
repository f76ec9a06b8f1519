/*
 * Shows a paged list of per-channel push settings with a master on/off switch, backed by a
 * ChannelViewModel scoped to the host activity. onCreate passes the ENABLE_PUSH_ALL argument to
 * viewModel.initialize before any view exists. onViewCreated then wires the back tap, the master
 * switch, the adapter with its load-state listener, and finally subscribes to the view model's
 * stream of paged items. A tap on a row goes through the listener to updateChannelPush. A tap on
 * the master switch flips allEnabled, reloads the list and redraws the icon.
 */
package com.quavalio.podbbang.screen.setting.push

import app.push.channel.ChannelPushAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import base.BindingViewHolder
import base.ViewClickListener as ClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.push.data.ChannelPushSetting
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.channel.ChannelViewModel
import app.databinding.CurationBinding2
import app.view.holders.ProgressLoadStateAdapter
import androidx.paging.LoadState
import app.rx.schedulers.Schedulers

class SettingChannelPushFragment : BaseFragment<CurationBinding2>(R.layout.fragment_setting_subscribe_channel_notification) {
    companion object {
        /**
         * Stores enablePushAll in the arguments under ENABLE_PUSH_ALL, which onCreate reads back,
         * so the flag is kept when Android recreates the fragment.
         */
        fun newInstance(enablePushAll: Boolean): SettingChannelPushFragment {
            return SettingChannelPushFragment().apply {
                this.arguments = Bundle().apply {
                    putBoolean("ENABLE_PUSH_ALL", enablePushAll)
                }
            }
        }
    }

    /**
     * The view model comes from the activity's provider, so allEnabled and the item source last as
     * long as the activity, not just this fragment.
     */
    private val viewModel by lazy { ViewModelProvider(this.requireActivity()).get(ChannelViewModel::class.java) }

    private var adapter: ChannelPushAdapter? = null
    private val layoutManager by lazy { LinearLayoutManager(context) }

    /**
     * Rows with a null channel are ignored; otherwise the channel id and that row's useAll flag
     * are sent to updateChannelPush.
     */
    private val listener = object : BindingViewHolder.ItemCallback<ChannelPushSetting> {
        override fun onItemSelected(item: ChannelPushSetting) {
            item.channel?.let { viewModel.updateChannelPush(it.id, item.useAll) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, for example when the fragment was not built through newInstance,
        // initialize is never called.
        this.arguments?.let { viewModel.initialize(it.getBoolean("ENABLE_PUSH_ALL")) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // Tapping the container pops the top back stack entry; when the back stack is empty
        // nothing happens.
        binding.container.setOnClickListener(ClickListener {
            activity?.supportFragmentManager?.let { manager ->
                if (manager.backStackEntryCount > 0) {
                    manager.popBackStack()
                }
            }
        })

        // Sets the icon once up front so it matches the initial allEnabled before any tap.
        updateSwitchIcon()
        binding.imageView.setOnClickListener(ClickListener {
            // The order matters: flip the flag first, then refresh so the reloaded items use it,
            // then redraw the icon.
            viewModel.allEnabled = !viewModel.allEnabled
            adapter?.refresh()
            updateSwitchIcon()
        })

        binding.listView.layoutManager = layoutManager

        adapter = ChannelPushAdapter()
        adapter?.setListener(listener)
        adapter?.addLoadStateListener {
            // Switch between the empty text and the list depending on the item count
            if (it.source.refresh is LoadState.NotLoading &&
                it.append.endOfPaginationReached) {
                // This check runs only after the refresh has finished and the append has reached
                // its end, so a list still loading is never treated as empty. The count comes from
                // the view model: 0 shows countText and hides the list.
                if (viewModel.getItemCount() < 1) {
                    binding.countText.visibility = View.VISIBLE
                    binding.listView.visibility = View.GONE
                } else {
                    binding.countText.visibility = View.GONE
                    binding.listView.visibility = View.VISIBLE
                }
            }
        }
        // The adapter must exist before this line; the footer adapter shows the append load state
        // under the list.
        binding.listView.adapter = adapter?.withLoadStateFooter(ProgressLoadStateAdapter())

        subscribeChannels()
    }

    private fun subscribeChannels() {
        // Each emitted page set is handed to the adapter on the main thread. Errors are only
        // printed, and the list keeps its last data.
        disposables.add(viewModel.observeItems()
            .observeOn(Schedulers.mainThread())
            .subscribe({
                adapter?.submitData(lifecycle, it)
            }, {
                it.printStackTrace()
            }))
    }

    /**
     * Shows the on or off drawable to match allEnabled.
     */
    private fun updateSwitchIcon() {
        if (viewModel.allEnabled) {
            binding.imageView.setImageResource(R.drawable.ic_switch_on)
        } else {
            binding.imageView.setImageResource(R.drawable.ic_switch_off)
        }
    }
}
