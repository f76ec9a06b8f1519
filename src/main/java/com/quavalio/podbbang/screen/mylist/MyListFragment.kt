/*
 * Shows a bottom-sheet dialog with a two-tab pager of the history and download lists, plus an
 * offline screen that stands in for the first page when there is no network. setupViewPager builds
 * the child fragments and hands the history and download ones the shared sheetCallback. It then
 * picks the starting tab: tab 1 when offline, otherwise the last tab saved in shared preferences.
 * A BottomSheetCallback on the dialog keeps the background, the divider height and the editing
 * flag in step with the sheet. Children report edit mode through sheetCallback, which expands the
 * sheet and locks the tabs.
 */
package com.quavalio.podbbang.screen.mylist

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.databinding.TabPagerBinding
import app.util2.AppUtils
import app.util2.NetworkStatus
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.base.BaseBottomSheetDialogFragment
import com.quavalio.podbbang.screen.main.OfflineFragment
import log.AppLog

class MyListFragment : BaseBottomSheetDialogFragment<TabPagerBinding>(R.layout.fragment_mylist),
    OfflineFragment.ActionListener {

    companion object

    private lateinit var pagerAdapter: PagerAdapter

    /**
     * True only while the sheet is in STATE_EXPANDED (set in onStateChanged); children read it
     * through sheetCallback.isEditMode. updateEditState does not change it.
     */
    private var editing = false

    // 화면 높이의 2/3
    private var peekHeight = (AppUtils.getInstance().getUsableScreenSize()[1] * 0.6666666666666666).toInt()

    /**
     * Maps a pager index to its tab label: 0 is history, 1 is download, and any other index gives
     * null, which leaves that tab without text.
     */
    private fun getTabTitle(position: Int): String? {
        return when (position) {
            0 -> getString(R.string.history)
            1 -> getString(R.string.download)
            else -> null
        }
    }

    /**
     * Builds the pager, restores or forces the selected tab, and saves later user selections; it
     * runs from onViewCreated, once binding exists.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupViewPager() {
        // The order of addFragment calls fixes the list indices that PagerAdapter.createFragment
        // uses: 0 is history, 1 is download, 2 is offline.
        pagerAdapter = PagerAdapter()
        val recent = MyListHistoryFragment.newInstance().also {
            it.sheetCallback = sheetCallback
        }
        pagerAdapter.addFragment(recent)
        val download = MyListDownloadFragment.createFragment().also {
            it.parentListener = sheetCallback
        }
        pagerAdapter.addFragment(download)
        // The offline fragment gets this fragment as its ActionListener, so its action lands in
        // onAction, which switches to tab 1.
        val offline = OfflineFragment.newInstance().also {
            it.setState(true, this)
        }
        pagerAdapter.addFragment(offline)
        binding.viewPager.adapter = pagerAdapter
        // Swiping is turned off, so pages change only through tab taps or code.
        binding.viewPager.isUserInputEnabled = false
        // The limit equals itemCount (2), so both pages are kept alive once created.
        binding.viewPager.offscreenPageLimit = pagerAdapter.itemCount
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = getTabTitle(position)
        }.attach()
        // When offline, tab 1 is selected and the saved tab is not read.
        if (NetworkStatus.isNetworkAvailable().not()) {
            if (binding.tabLayout.getTabAt(1) != null) {
                val tab: TabLayout.Tab? = binding.tabLayout.getTabAt(1)
                tab?.select()
            }
        } else {
            val shared: SharedPreferences? = context?.getSharedPreferences("myList_tab", Context.MODE_PRIVATE)
            shared?.let {
                // Defaults to 0 when nothing was saved. A saved index with no matching tab gives
                // null, and the current selection stays.
                val currentItem: Int = it.getInt("lastSelect", 0)
                val tab: TabLayout.Tab? = binding.tabLayout.getTabAt(currentItem)
                tab?.select()

                AppLog.logInfo("currentItem : $currentItem")
            }

        }

        // The listener is added after the first select, so the restored or offline choice is never
        // written back. Only later selections are saved.
        binding.tabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let{
                    val shared: SharedPreferences? = context?.getSharedPreferences("myList_tab", Context.MODE_PRIVATE)
                    shared?.edit()?.let {
                        it.putInt("lastSelect", tab.position)
                        // commit writes synchronously, so the value is on disk before the next
                        // dialog reads it.
                        it.commit()
                    }
                }
            }
        })

        // Tapping the area outside the sheet content closes the whole dialog.
        binding.frameLayout.setOnClickListener(ViewClickListener {
            dismiss()
        })
    }

    /**
     * Treats the tab layout's first child as the LinearLayout of tab views. The touch listener
     * returns true when touchable is false, which consumes the event so the tap never selects a
     * tab.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setTabsTouchable(touchable: Boolean) {
        val view = binding.tabLayout
        view.isClickable = touchable
        val viewGroup: LinearLayout = view.getChildAt(0) as LinearLayout
        for (f in 0 until viewGroup.childCount) {
            // 터치 불가 상태에서는 이벤트를 소비해 탭 선택을 막음
            viewGroup.getChildAt(f).setOnTouchListener setOnTouchListener@{ _, _ ->
                return@setOnTouchListener !touchable
            }
        }
    }

    /**
     * Entering edit mode expands the sheet only if it is not already expanded, then locks the tabs
     * so the page can't change mid-edit. Leaving edit mode unlocks them.
     */
    private fun updateEditState(isEdit: Boolean) {
        AppLog.logDebug("isEdit $isEdit")
        if (isEdit) {
            val bottomSheetDialog = dialog as BottomSheetDialog?
            if (bottomSheetDialog?.behavior?.state != BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
            setTabsTouchable(false)
        } else {
            setTabsTouchable(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.SheetDialogRoundTop)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        val behavior = dialog.behavior
        // 바텀시트 상태 변화 리스너 설정
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(view: View, newState: Int) {
                // Dialog가 확장된 경우 (STATE_EXPANDED)
                AppLog.logDebug("onStateChanged $newState")
                when(newState){
                    // Other states, such as dragging, settling or hidden, leave the background as
                    // it was.
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        //확장됨
                        binding.coordinatorLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.baseFragmentBackgroundColor))
                    }
                    BottomSheetBehavior.STATE_COLLAPSED ->{
                        //일부 접힘
                        binding.coordinatorLayout.background = ContextCompat.getDrawable(requireContext(),
                            R.drawable.rect_radius20_top_light_fff_dark_1a1a
                        )
                    }
                }
                editing = newState == BottomSheetBehavior.STATE_EXPANDED

            }

            // The divider height follows the sheet's top edge in pixels. For example, if the
            // sheet's top is at y=400, the divider becomes 400 px tall.
            override fun onSlide(view: View, v: Float) {
                val position = view.y
                val height = position.toInt()

                setSheetHeight(height)
            }
        })

        // These settings are applied each time the dialog shows. peekHeight is about two thirds of
        // the usable screen height, and the sheet can be swiped away. The divider then starts at
        // the sheet's first position.
        dialog.setOnShowListener { _ ->
            behavior.isDraggable = true
            behavior.peekHeight = peekHeight
            behavior.isHideable = true
            dialog.findViewById<View>(R.id.design_bottom_sheet)?.let {
                setSheetHeight(it.y.toInt())
            }
        }

        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViewPager()
    }

    /**
     * Writes the params back so the divider is laid out again with the new height.
     */
    fun setSheetHeight(height: Int) {
        binding.dividerView.layoutParams = (binding.dividerView.layoutParams).also {
            it.height = height
        }
    }

    /**
     * Called by OfflineFragment; switches to tab 1 (download) when that tab exists.
     */
    override fun onAction() {
        if (binding.tabLayout.getTabAt(1) != null) {
            val tab: TabLayout.Tab? = binding.tabLayout.getTabAt(1)
            tab?.select()
        }
    }

    /**
     * One instance is shared by the history and download fragments; each member reads or changes
     * this fragment's state.
     */
    private val sheetCallback = object : SheetCallback {
        override fun expandSheet() {
            // The sheet view is looked up by its material id inside the dialog. Nothing happens
            // when the dialog or the view is absent.
            val bottomSheet: View? = dialog?.findViewById(R.id.design_bottom_sheet)
            bottomSheet?.let {
                val state = if (BottomSheetBehavior.from(it).state == BottomSheetBehavior.STATE_EXPANDED) {
                    BottomSheetBehavior.STATE_EXPANDED
                } else {
                    BottomSheetBehavior.STATE_EXPANDED
                }
                if (BottomSheetBehavior.from(it).state != state) {
                    BottomSheetBehavior.from(it).state = state
                }
            }
        }

        override fun onEditModeChanged(editing: Boolean) {
            this@MyListFragment.updateEditState(editing)
        }

        // Reflects the sheet's expanded state, not the value last passed to onEditModeChanged.
        override val isEditMode: Boolean
            get() = this@MyListFragment.editing

        override fun onDismiss() {
            dismiss()
        }
    }

    interface SheetCallback {
        fun expandSheet()

        fun onEditModeChanged(editing: Boolean)

        val isEditMode: Boolean

        fun onDismiss()
    }

    inner class PagerAdapter: FragmentStateAdapter(this@MyListFragment) {
        private val fragments: ArrayList<Fragment> = arrayListOf()

        /**
         * The count is fixed at 2, so only positions 0 and 1 are ever requested. fragments[2] is
         * reached only through the offline branch below.
         */
        override fun getItemCount() = 2

        override fun createFragment(position: Int): Fragment {
            when(position) {
                0 -> {
                    // Network status is read when the page is created. For example, offline at
                    // creation time, position 0 shows the offline fragment instead of history.
                    return if (NetworkStatus.isNetworkAvailable()) {
                        fragments[0]
                    } else {
                        fragments[2]
                    }
                }
                else -> return fragments[1]
            }
        }

        fun addFragment(fragment: Fragment) {
            fragments.add(fragment)
        }
    }
}
