/*
 * Shows the user's paid magazine issues in a pull-to-refresh list. After the view is created, the
 * adapter and swipe listener are set up and loadData starts a request for paid issues in
 * descending order. The result is delivered on the main thread and goes to handleIssues or
 * handleError, which both stop the refresh spinner and switch between the list and the empty-text
 * message. Requests are held in a CompositeDisposable that is cleared in onDestroyView before the
 * binding is nulled, so a late result never reaches a released view.
 */
package com.quavalio.podbbang.screen.mypage

import io.reactivex.rxjava3.disposables.CompositeDisposable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding.MyMagazineListBinding
import app.magazine3.MagazineRepository
import app.rx.schedulers.Schedulers
import app.ui.MyMagazineAdapter
import app.ui.MyMagazineItem
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.components.base.SummaryPaging
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import log.AppLog

class MyMagazinePaidFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    companion object Factory {
        fun create(): MyMagazinePaidFragment = MyMagazinePaidFragment()
    }

    private var _binding: MyMagazineListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private val api = MagazineRepository()
    private val disposables = CompositeDisposable()
    private lateinit var adapter: MyMagazineAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MyMagazineListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is assigned before loadData runs because handleIssues calls submitItems on
        // this lateinit field.
        adapter = MyMagazineAdapter { item -> onItemClick(item) }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener(this)
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing comes before nulling the binding so that pending callbacks, which all
        // dereference binding, are disposed first.
        disposables.clear()
        _binding = null
    }

    override fun onRefresh() { loadData() }

    private fun loadData() {
        // Each call, whether initial or from a swipe, sends a new request with the same fixed
        // arguments, and its result replaces the whole list.
        val disposable = api.fetchPaidIssuesSorted(null, 0, 100, "DESCENDING")
            .observeOn(Schedulers.instance.mainThread())
            .subscribe({ paging ->
                handleIssues(paging)
            }, { error ->
                handleError(error)
            })
        disposables.add(disposable)
    }

    private fun handleIssues(paging: SummaryPaging<MagazineIssue>) {
        // The spinner is reset on both the success path and the error path, so a pull-to-refresh
        // never stays spinning.
        binding.swipeRefresh.isRefreshing = false
        val issues = paging.data
        if (issues.isNotEmpty()) {
            binding.emptyText.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
            adapter.submitItems(issues.map(::toMyMagazineItem))
        } else {
            binding.emptyText.visibility = View.VISIBLE
            binding.emptyText.text = "소장 중인 매거진이 없습니다."
            binding.recyclerView.visibility = View.GONE
        }
    }

    private fun handleError(error: Throwable) {
        binding.swipeRefresh.isRefreshing = false
        AppLog.instance.logInfo("MyMagazinePaidFragment loadData error: ${error.message}")
        binding.emptyText.visibility = View.VISIBLE
        binding.emptyText.text = "매거진을 불러올 수 없습니다."
        binding.recyclerView.visibility = View.GONE
    }

    /**
     * An issue without a magazine gets an empty subtitle and a null magazineId, which makes
     * onItemClick fall back to the issue's own id.
     */
    private fun toMyMagazineItem(issue: MagazineIssue): MyMagazineItem {
        val magazine = issue.magazine
        return MyMagazineItem(
            id = issue.id,
            title = issue.title,
            image = issue.image,
            subtitle = magazine?.title ?: "",
            magazineId = magazine?.id
        )
    }

    private fun onItemClick(item: MyMagazineItem) {
        // Opens the issue's magazine, or the issue itself when it has none
        val targetId = item.magazineId ?: item.id
        (activity as? MainActivity)?.openMagazineFragment2(targetId)
    }
}
