/*
 * Binds the list footer that shows loading progress or a tap-to-retry container. bindItem lays out
 * the footer from a whole ListFooter and shows the retry container only when isLast is set.
 * setLoadState lets callers switch progress on or off later without rebinding.
 */
package app.magazine

import android.view.View
import app.databinding.FooterWithTopBinding
import app.list.model.FooterState
import app.list.model.ListFooter
import base.BindingViewHolder
import base.ViewClickListener

class LoadingViewHolder(binding: FooterWithTopBinding) :
    BindingViewHolder<FooterWithTopBinding, ListFooter>(binding) {

    interface OnRetryListener {
        fun onRetry()
    }

    private fun onRetryClick(listener: OnRetryListener, v: View) {
        listener.onRetry()
    }

    fun bindItem(item: ListFooter, listener: OnRetryListener) {
        if (item.isLast) {
            binding.container.visibility = View.VISIBLE
            binding.spacer.visibility = View.GONE
            // Only the isLast case sets a click listener. A listener from an earlier bind stays on
            // the hidden container.
            binding.container.setOnClickListener( ViewClickListener { v -> onRetryClick( listener, v ) } )
        } else {
            binding.container.visibility = View.GONE
            binding.spacer.visibility = View.VISIBLE
        }

        when (item.state) {
            FooterState.DONE -> binding.progressBar.visibility = View.GONE
            FooterState.LOADING -> {
                binding.progressBar.visibility = View.VISIBLE
                // This hides the spacer that was shown above when isLast is false.
                binding.spacer.visibility = View.GONE
            }

            else -> binding.progressBar.visibility = View.GONE
        }
    }

    fun setLoadState(state: FooterState) {
        // Any state other than LOADING also hides the retry container, so it reappears only
        // through bindItem.
        when(state) {
            FooterState.LOADING -> {
                binding.progressBar.visibility = View.VISIBLE
                binding.container.visibility = View.GONE
                binding.spacer.visibility = View.GONE
            }

           else -> {
               binding.progressBar.visibility = View.GONE
               binding.container.visibility = View.GONE
               binding.spacer.visibility = View.VISIBLE
           }
        }
    }
}
