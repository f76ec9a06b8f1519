/*
 * Keeps one Calendar month as the screen's cursor. Each button press shifts the month, then
 * loadMonth writes the label and asks the view model for that month. Answers arrive only through
 * recommendSubject, subscribed once per view, and each answer replaces the whole list. A tapped
 * row opens its channel through MainActivity.
 */
package com.quavalio.podbbang.screen.recommend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cast3.RecommendCastViewModel
import app.databinding.RecommendItemBinding
import app.databinding.SafeListBinding
import app.rx.schedulers.Schedulers
import base.ViewClickListener
import com.bumptech.glide.Glide
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.RecommendEntity
import com.quavalio.podbbang.screen.base.BaseFragment
import java.util.Calendar

/**
 * Recommended channels of one month (POST /recommend/cast through [RecommendCastViewModel]); the
 * previous and next buttons move the month, and a row opens its channel. Opened by
 * MainFragment.openRecommend.
 */
class RecommendFragment : BaseFragment<SafeListBinding>(R.layout.fragment_recommend) {

    private val viewModel: RecommendCastViewModel by lazy {
        ViewModelProvider(this).get(RecommendCastViewModel::class.java)
    }
    private val adapter = RecommendAdapter()
    /**
     * Starts at the current month and lives as long as the fragment instance, so a rebuilt view
     * reloads the month last shown.
     */
    private val month: Calendar = Calendar.getInstance()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // fragment_recommend's views as its binding names them: rootLayout is the back button,
        // emptyText the month, errorFrame and progressFrame the previous and next buttons.
        binding.rootLayout.setOnClickListener(ViewClickListener {
            if (parentFragmentManager.backStackEntryCount > 0) parentFragmentManager.popBackStack()
        })
        binding.errorFrame.setOnClickListener(ViewClickListener { moveMonth(-1) })
        binding.progressFrame.setOnClickListener(ViewClickListener { moveMonth(1) })
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter

        // Subscribed before the first loadMonth so that load's answer reaches the adapter.
        disposables.add(viewModel.recommendSubject
            .observeOn(Schedulers.mainThread())
            .subscribe({ adapter.setItems(it) }, { it.printStackTrace() }))
        loadMonth()
    }

    private fun moveMonth(amount: Int) {
        // Calendar.add carries into the year: December plus one becomes January of the next year.
        month.add(Calendar.MONTH, amount)
        loadMonth()
    }

    private fun loadMonth() {
        val year = month.get(Calendar.YEAR)
        // Calendar months count from zero, so January is sent and shown as 1, formatted with two
        // digits as .01.
        val monthOfYear = month.get(Calendar.MONTH) + 1
        binding.emptyText.text = String.format("%d.%02d", year, monthOfYear)
        viewModel.loadRecommendCast(year, monthOfYear)
    }

    private fun openChannel(entity: RecommendEntity) {
        (activity as? MainActivity)?.openChannelFragment3(entity.castNo, null)
    }

    private inner class RecommendAdapter : RecyclerView.Adapter<RecommendAdapter.Holder>() {
        private val items = mutableListOf<RecommendEntity>()

        fun setItems(newItems: List<RecommendEntity>) {
            // Replaces the list whole, so an empty answer clears the screen.
            items.clear()
            items.addAll(newItems)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(RecommendItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            // holder_recommend_item: subtitleText is the channel title, titleText its comment.
            holder.binding.subtitleText.text = item.title
            holder.binding.titleText.text = item.comments
            Glide.with(holder.itemView).load(item.image).into(holder.binding.thumbnailImage)
            // The listener is set on each bind so a recycled row opens the item it now shows.
            holder.itemView.setOnClickListener(ViewClickListener { openChannel(item) })
        }

        inner class Holder(val binding: RecommendItemBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
