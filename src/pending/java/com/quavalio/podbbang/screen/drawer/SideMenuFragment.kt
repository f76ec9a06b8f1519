/*
 * Shows a slide-in side menu over the host activity. onCreateView inflates the binding and
 * subscribes to the view model's cash and notice streams. It then wires the taps, which depend on
 * the login state read at that moment, and calls load(). Nearly every tap first removes the
 * fragment with a slide-out transaction and then asks the host, when it is a MainActivity, to open
 * a screen. onStart and onStop post paired overlay changes of 100 and -100 to the host. Logout
 * passes through a confirmation dialog before the session is cleared and the host and optional
 * listener are told.
 */
package com.quavalio.podbbang.screen.drawer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.device.UniqueDataDAO
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.TwoButtonAlertDialogFragment
import html.DisplayUtil
import f8.FragmentSideMenuBinding
import util.DpUtil
import listener.SafeClickListener
import t9.PlayerLauncher
import u9.SideMenuViewModel
import app.prefs2.PrefKeys
import x8.PreferenceManager
import app.rx.schedulers.Schedulers

/**
 * 사이드 메뉴 Fragment
 * - 슬라이드 애니메이션 지원
 * - 탭 시 네비게이션
 * - SideMenuViewModel → FragmentSideMenuBinding 데이터 바인딩
 */
class SideMenuFragment : BaseFragment<FragmentSideMenuBinding>() {

    /**
     * Callback fired only after the user confirms logout in the dialog, after the session has been
     * cleared.
     */
    interface OnLogoutListener {
        fun onLogout()
    }

    /**
     * The view model is built on first use, which happens in observeState during onCreateView.
     * Because the field lives on the fragment, the same instance survives a view rebuild.
     */
    private val viewModelDelegate = lazy { SideMenuViewModel() }
    private val viewModel by viewModelDelegate

    /**
     * Set through setLogoutListener; a null value means logout only notifies the host activity.
     */
    private var logoutListener: OnLogoutListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is not attached to the container here. Setting lifecycleOwner ties any
        // layout-bound observable data to the view's lifecycle rather than the fragment's.
        val binding = FragmentSideMenuBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // Must run before observeState and setupClickListeners, since both read binding.
        setBinding(binding)

        // 메뉴 영역 내 터치 이벤트를 소비하여 아래 레이어로 전달되지 않도록 함
        binding.root.setOnClickListener(SafeClickListener { })

        // Observers are attached before load() starts the work, so the results of that call reach
        // them.
        observeState()
        setupClickListeners()
        viewModel.load()
        return binding.root
    }

    private fun observeState() {
        // Both subscriptions go into the inherited disposables. An error ends the cash stream and
        // leaves "-" in place of the amount; otherwise the amount is shown through formatNumber.
        disposables.add(
            viewModel.cashState
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { cash -> binding.idMyCash.text = DpUtil.getInstance().formatNumber(cash.amount) },
                    { binding.idMyCash.text = "-" }
                )
        )
        // A notice error is only printed, and the notice row keeps whatever state it already had.
        disposables.add(
            viewModel.noticeState
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { title -> showLatestNotice(title) },
                    { err -> err.printStackTrace() }
                )
        )
    }

    /**
     * Both null and "" hide the whole notice row, so an empty title never shows a blank banner.
     */
    private fun showLatestNotice(title: String?) {
        if (title.isNullOrEmpty()) {
            binding.idLatestNotice.visibility = View.GONE
        } else {
            binding.idLatestNotice.visibility = View.VISIBLE
            binding.idLatestNoticeTitle.text = title
            // Marks the title view selected, which a TextView set to marquee ellipsizing needs
            // before it scrolls.
            binding.idLatestNoticeTitle.isSelected = true
            // Re-registered on every emitted title, so only the latest listener is active.
            binding.idLatestNotice.setOnClickListener(SafeClickListener {
                removeSelf()
                (activity as? MainActivity)?.openWebview("https://app.service.example/helps/notices", 1)
            })
        }
    }

    /**
     * updateLoginState runs once here, so a login or logout made elsewhere while the menu is open
     * is not shown until the view is rebuilt.
     */
    private fun setupClickListeners() {
        // 닫기 버튼
        binding.idCloseButton.setOnClickListener(SafeClickListener { removeSelf() })

        // 홈
        binding.idHome.setOnClickListener(SafeClickListener {
            removeSelf()
            (activity as? MainActivity)?.selectHomeTab()
        })

        // 로그인/비로그인 상태에 따라 메뉴 표시
        updateLoginState()

        // 내 Library
        binding.idMyLibrary.setOnClickListener(SafeClickListener {
            removeSelf()
            (activity as? MainActivity)?.openLibrary()
        })

        // 다운로드
        binding.idDownload.setOnClickListener(SafeClickListener {
            removeSelf()
            (activity as? MainActivity)?.openDownloads()
        })

        // 캐시 충전
        binding.idCashCharge.setOnClickListener(SafeClickListener {
            removeSelf()
            // Login is checked at tap time, after removeSelf has already started closing the menu,
            // so both branches close it.
            if (UniqueDataDAO.`in`().isLoggedIn()) {
                (activity as? MainActivity)?.openWebview("https://app.service.example/cash/charge", 1)
            } else {
                // activity may be null here, and it is passed as is.
                PlayerLauncher.requestLogin(activity)
            }
        })

        // 공지사항
        binding.idNotice.setOnClickListener(SafeClickListener {
            removeSelf()
            (activity as? MainActivity)?.openWebview("https://app.service.example/helps/notices", 1)
        })

        // FAQ
        binding.idFaq.setOnClickListener(SafeClickListener {
            removeSelf()
            (activity as? MainActivity)?.openWebview("https://app.service.example/helps/faqs", 1)
        })

        // 1:1 문의
        binding.idInquiry.setOnClickListener(SafeClickListener {
            removeSelf()
            (activity as? MainActivity)?.openWebview("https://app.service.example/helps/inquiries", 1)
        })

        // 이벤트
        binding.idEvent.setOnClickListener(SafeClickListener {
            removeSelf()
            (activity as? MainActivity)?.openEvent("https://app.service.example/event")
        })

        // 이용약관
        binding.idAgreement.setOnClickListener(SafeClickListener {
            // These three policy pages call openWebview without the second argument that the
            // notice and help pages pass as 1.
            removeSelf()
            (activity as? MainActivity)?.openWebview("https://app.service.example/cs/agreement")
        })

        // 개인정보처리방침
        binding.idPrivacy.setOnClickListener(SafeClickListener {
            removeSelf()
            (activity as? MainActivity)?.openWebview("https://app.service.example/cs/privacy")
        })

        // 청소년보호정책
        binding.idTeenager.setOnClickListener(SafeClickListener {
            removeSelf()
            (activity as? MainActivity)?.openWebview("https://app.service.example/cs/teenager")
        })

        // 테스트 버튼 숨김
        hideTestRoot()
    }

    /** 로그인/비로그인 상태에 따라 사이드 메뉴 UI 전환 */
    private fun updateLoginState() {
        // Decides which of the two header roots is visible and which listeners are attached. Only
        // the branch taken gets its listeners.
        if (UniqueDataDAO.`in`().isLoggedIn()) {
            binding.idLoginRoot.visibility = View.VISIBLE
            binding.idNotLoginRoot.visibility = View.GONE

            // Extra login info is loaded only for a logged-in user.
            viewModel.loadLoginInfo()

            // 로그인 닉네임 갱신
            val nickname = UniqueDataDAO.`in`().getValue("NICKNAME")
            val profileImage = UniqueDataDAO.`in`().getValue("IMAGE")
            val bgColor = UniqueDataDAO.`in`().getValue("BGCOLOR")
            val socialType = UniqueDataDAO.`in`().getValue("SOCIALTYPE")

            binding.idUserNickname.text = nickname
            binding.idProfileImage.setProfile(profileImage, nickname, bgColor)

            // SNS 아이콘
            val iconRes = when {
                socialType.equals("FACEBOOK", true) -> R.drawable.new_icon_sns_round_facebook
                socialType.equals("TWITTER", true) -> R.drawable.new_icon_sns_round_twitter
                socialType.equals("KAKAO", true) -> R.drawable.new_icon_sns_round_kakao
                socialType.equals("NAVER", true) -> R.drawable.new_icon_sns_round_naver
                socialType.equals("APPLE", true) -> R.drawable.new_icon_sns_round_apple
                else -> R.drawable.new_icon_sns_round_email
            }
            binding.idSnsIcon.setImageResource(iconRes)

            // 프로필 영역 클릭
            binding.idLoginRoot.setOnClickListener(SafeClickListener {
                removeSelf()
                (activity as? MainActivity)?.openProfile()
            })

            // 내 서비스 영역 표시
            binding.idMyServiceRoot.visibility = View.VISIBLE

            // 로그아웃 버튼 표시
            binding.idLogout.visibility = View.VISIBLE

            // 설정
            binding.idSettings.setOnClickListener(SafeClickListener {
                removeSelf()
                (activity as? MainActivity)?.openSettings()
            })

            // 새 에피소드
            binding.idNewEpisode.setOnClickListener(SafeClickListener {
                // Saves the current time as a string and sets the new-episode notice flag to
                // "false" before navigating, so both are stored even if the host is not a
                // MainActivity.
                PreferenceManager.getInstance().put(PrefKeys.NEWEPISODE_DOT_TIME, DisplayUtil.getInstance().getTime().toString())
                PreferenceManager.getInstance().put("TOP_NOTICE_UPDATE#NEWEPISODE", "false")
                removeSelf()
                (activity as? MainActivity)?.openNewEpisodes()
            })

            // 로그아웃
            binding.idLogout.setOnClickListener(SafeClickListener {
                // The menu is removed first, and the dialog is then shown on the activity's
                // fragment manager, not on this fragment's.
                removeSelf()
                val dialog = TwoButtonAlertDialogFragment()
                dialog.setMessage(getString(R.string.logout_message))
                dialog.setConfirmText(getString(R.string.logout))
                dialog.setConfirmCallback(object : TwoButtonAlertDialogFragment.ActionCallback {
                    // Order: local logout, player session reset, host notified, then the optional
                    // listener.
                    override fun onAction() {
                        UniqueDataDAO.`in`().logout()
                        PlayerLauncher.resetSession()
                        // The application's current activity is used because by confirm time this
                        // fragment has been removed and its own activity reference may be null.
                        val mainActivity = PbApplication.instance.currentActivity as MainActivity?
                        mainActivity?.onLoggedOut()
                        logoutListener?.onLogout()
                    }
                })
                // The dialog is shown only while a host activity is present; otherwise the tap
                // just closes the menu.
                if (activity?.supportFragmentManager != null) {
                    dialog.show(activity?.supportFragmentManager!!, dialog.tag)
                }
            })
        } else {
            // 비로그인 상태
            binding.idNotLoginRoot.visibility = View.VISIBLE
            binding.idLoginRoot.visibility = View.GONE

            // 내 서비스 영역 숨김
            binding.idMyServiceRoot.visibility = View.GONE

            // 로그아웃 버튼 숨김
            binding.idLogout.visibility = View.GONE

            // 로그인 유도 영역 클릭 → 로그인 페이지
            binding.idNotLoginRoot.setOnClickListener(SafeClickListener {
                removeSelf()
                (activity as? MainActivity)?.openLogin2()
            })
        }
    }

    /** 테스트 버튼 영역 숨김 */
    private fun hideTestRoot() {
        binding.idTestRoot.visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
        // Posting defers the call until the view's queued work runs. The +100 here is matched by
        // -100 in onStop, so every start/stop pair cancels out.
        binding.root.post {
            val mainActivity = activity as? MainActivity
            mainActivity?.showOverlay(100)
        }
    }

    override fun onStop() {
        super.onStop()
        binding.root.post {
            val mainActivity = activity as? MainActivity
            mainActivity?.showOverlay(-100)
        }
    }

    /**
     * Passing null detaches the listener.
     */
    fun setLogoutListener(listener: OnLogoutListener?) {
        logoutListener = listener
    }

    /**
     * Does nothing once the fragment has no activity. The four animations are enter, exit,
     * pop-enter and pop-exit, all slide right. commit() schedules the removal rather than running
     * it at once.
     */
    private fun removeSelf() {
        if (activity != null) {
            val fragmentManager = requireActivity().supportFragmentManager
            fragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_in_right,
                    R.anim.slide_out_right,
                    R.anim.slide_in_right,
                    R.anim.slide_out_right
                )
                .remove(this)
                .commit()
        }
    }

    /**
     * Only calls super; the disposables are not touched here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
