/*
 * Lists the magazines the user subscribes to in a pull-to-refresh list. loadData fetches
 * subscriptions from CastRepository, receives them on the main thread and hands them to
 * handleSubscriptions. That method logs them, keeps only the magazine-type entries and maps them
 * to MyMagazineItem for the adapter. Errors show a failure message in place of the list. The
 * lifecycle matches the paid-issue screen: the adapter is built before the first load, and
 * disposables are cleared before the binding is released in onDestroyView.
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
import app.rx.schedulers.Schedulers
import app.ui.MyMagazineAdapter
import app.ui.MyMagazineItem
import cast.api.CastRepository
import com.quavalio.podbbang.MainActivity
import log.AppLog
import unnamed.SubscribeListResponse.Subscribe
import unnamed.SubscribeListResponse

class MyMagazineSubscribeFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    companion object Factory {
        fun create(): MyMagazineSubscribeFragment = MyMagazineSubscribeFragment()
    }

    private var _binding: MyMagazineListBinding? = null
    /**
     * Non-null accessor for the binding; it throws if used after onDestroyView has nulled
     * _binding.
     */
    private val binding get() = _binding!!

    private val api = CastRepository()
    private val disposables = CompositeDisposable()
    private lateinit var adapter: MyMagazineAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MyMagazineListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = MyMagazineAdapter { item -> onItemClick(item) }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener(this)
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This must run before _binding is set to null, or a response arriving in between would
        // dereference a null binding.
        disposables.clear()
        _binding = null
    }

    override fun onRefresh() { loadData() }

    private fun loadData() {
        // Refreshing repeats this same fixed request, and submitItems then replaces the shown
        // items instead of appending to them.
        val disposable = api.fetchSubscribes(0, 100)
            .observeOn(Schedulers.instance.mainThread())
            .subscribe({ response ->
                handleSubscriptions(response)
            }, { error ->
                handleError(error)
            })
        disposables.add(disposable)
    }

    private fun handleSubscriptions(response: SubscribeListResponse) {
        binding.swipeRefresh.isRefreshing = false
        AppLog.instance.logDebug("[매거진구독] 전체 구독 수: ${response.subscribes.size}")
        // Every subscription is logged at debug level before filtering, so entries that get
        // dropped can still be seen in the log.
        response.subscribes.forEach {
            AppLog.instance.logDebug("[매거진구독] id=${it.magazine.id}, title=${it.magazine.title}, type=${it.magazine.type}")
        }
        // Subscriptions of type "J" are the magazines
        val filtered = response.subscribes.filter { it.magazine.type == "J" }
        AppLog.instance.logDebug("[매거진구독] 매거진 필터 후: ${filtered.size}")
        // If the response has, say, 4 subscriptions and none of them is type "J", this branch
        // shows the "none subscribed" text rather than the error text.
        if (filtered.isEmpty()) {
            binding.emptyText.visibility = View.VISIBLE
            binding.emptyText.text = "구독 중인 매거진이 없습니다."
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.emptyText.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
            adapter.submitItems(filtered.map(::toMyMagazineItem))
        }
    }

    private fun handleError(error: Throwable) {
        binding.swipeRefresh.isRefreshing = false
        AppLog.instance.logInfo("MyMagazineSubscribeFragment loadData error: ${error.message}")
        binding.emptyText.visibility = View.VISIBLE
        binding.emptyText.text = "매거진을 불러올 수 없습니다."
        binding.recyclerView.visibility = View.GONE
    }

    /**
     * A null title, image or subtitle becomes an empty string, and magazineId is left unset, so
     * the item's id is the magazine's id.
     */
    private fun toMyMagazineItem(entity: Subscribe): MyMagazineItem {
        val magazine = entity.magazine
        return MyMagazineItem(
            id = magazine.id,
            title = magazine.title ?: "",
            image = magazine.image ?: "",
            subtitle = magazine.subtitle ?: ""
        )
    }

    /**
     * item.id holds the subscribed magazine's id (see toMyMagazineItem), so the click opens that
     * magazine directly.
     */
    private fun onItemClick(item: MyMagazineItem) {
        (activity as? MainActivity)?.openMagazineFragment2(item.id)
    }
}
