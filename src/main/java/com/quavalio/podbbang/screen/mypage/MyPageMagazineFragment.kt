/*
 * Shows a two-page pager of subscribed and paid magazine lists, with two segment buttons kept in
 * step with it. A button click moves the pager, and the page callback restyles both buttons, so
 * swipes and clicks share one styling path. The first page is styled explicitly on creation.
 * Implementing OnRefreshListener lets the parent pager refresh it, and it forwards the refresh to
 * its child pages. The binding is valid only between onCreateView and onDestroyView.
 */
package com.quavalio.podbbang.screen.mypage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.quavalio.podbbang.R
import app.databinding.MyPageMagazineBinding

class MyPageMagazineFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    private var _binding: MyPageMagazineBinding? = null
    /**
     * Throws if used outside the view's lifetime, after onDestroyView has cleared _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MyPageMagazineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new adapter is built for each view creation, so the child page fragments are recreated
        // with it.
        val adapter = MagazinePagerAdapter()
        binding.viewPager.adapter = adapter
        binding.viewPager.isUserInputEnabled = true // 스와이프 허용

        // 구독 버튼 클릭
        binding.btnSubscribe.setOnClickListener {
            binding.viewPager.setCurrentItem(0) // 0번째 탭으로 이동
        }

        // 구매 버튼 클릭
        binding.btnPaid.setOnClickListener {
            binding.viewPager.setCurrentItem(1) // 1번째 탭으로 이동
        }

        // 스와이프 시 버튼 상태 업데이트
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateTabSelection(position)
            }
        })

        // 초기 상태 설정
        updateTabSelection(0)
    }

    /**
     * 탭 선택 상태 업데이트
     */
    private fun updateTabSelection(position: Int) {
        // Any position other than 0 is treated as the paid page; the adapter has only two pages.
        if (position == 0) {
            // 구독매거진 선택
            binding.btnSubscribe.setBackgroundResource(R.drawable.bg_segment_selected) // Selected
            binding.btnSubscribe.setTextColor(0xFFFFFFFF.toInt()) // 흰색 텍스트

            binding.btnPaid.setBackgroundColor(0x00000000) // 투명 배경
            binding.btnPaid.setTextColor(0xFF999999.toInt()) // 회색 텍스트
        } else {
            // 구매매거진 선택
            binding.btnPaid.setBackgroundResource(R.drawable.bg_segment_selected) // Selected
            binding.btnPaid.setTextColor(0xFFFFFFFF.toInt()) // 흰색 텍스트

            binding.btnSubscribe.setBackgroundColor(0x00000000) // 투명 배경
            binding.btnSubscribe.setTextColor(0xFF999999.toInt()) // 회색 텍스트
        }
    }

    override fun onRefresh() {
        // Every page the pager has created is refreshed, not just the visible one.
        childFragmentManager.fragments.forEach {
            if (it is SwipeRefreshLayout.OnRefreshListener) {
                it.onRefresh()
            }
        }
    }

    /**
     * Page 0 is the subscribed list and page 1 the paid list, matching the indices used by the two
     * buttons.
     */
    inner class MagazinePagerAdapter : FragmentStateAdapter(this) {
        val fragments = ArrayList<Fragment>()

        init {
            // 실제 Fragment 추가
            fragments.add(MyMagazineSubscribeFragment.create())
            fragments.add(MyMagazinePaidFragment.create())
        }

        override fun getItemCount(): Int = fragments.size

        override fun createFragment(position: Int): Fragment = fragments[position]
    }

    companion object {
        fun newInstance(): MyPageMagazineFragment {
            return MyPageMagazineFragment()
        }
    }
}
