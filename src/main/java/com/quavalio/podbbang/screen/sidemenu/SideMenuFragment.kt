/*
 * A side menu panel that shows different rows depending on whether the user is logged in, and
 * sends each tap to an action on the host MainActivity after first removing itself with a slide
 * animation. In onViewCreated it first subscribes to the view model's cash, notice,
 * new-notification and new-gift streams and to the app event bus. It then binds click listeners,
 * which also sets up the profile section and starts the cash and badge loads, and finally requests
 * the notice. Every stream is observed on the main thread and writes straight into binding views,
 * and each subscription goes into the inherited disposables container. The host can register a
 * close listener, which is called only after a confirmed logout.
 */
package com.quavalio.podbbang.screen.sidemenu

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import base.ViewClickListener
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import com.quavalio.podbbang.screen.latest.LatestEpisodeFragment
import com.quavalio.podbbang.screen.mypage.MyInfoFragment
import com.quavalio.podbbang.screen.notification.NotificationFragment
import app.databinding.ProfileBinding
import app.event2.IdEvent
import app.event2.EventBus
import app.json.Formatter
import app.prefs.MyInfoManager
import app.prefs2.PrefsManager
import app.rx.schedulers.Schedulers
import playback.PlaybackController
import viewmodel.SideMenuViewModel
import io.reactivex.rxjava3.core.Completable
import api.ApiUrls
import java.util.concurrent.TimeUnit

class SideMenuFragment : BaseFragment<ProfileBinding>(R.layout.fragment_side_menu) {

    /**
     * Created on first access, inside subscribeViewModel, so the same instance both feeds the
     * observers and receives the later load calls.
     */
    private val viewModel: SideMenuViewModel by lazy { SideMenuViewModel() }
    /**
     * Stays null unless the host sets it; when null, a logout notifies no one.
     */
    private var closeListener: CloseListener? = null


    interface CloseListener {
        fun onClosed()
    }

    /**
     * Passing null clears a listener that was set earlier.
     */
    fun setCloseListener(closeListener: CloseListener?) {
        this.closeListener = closeListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeViewModel()
        bindClickListeners()

        viewModel.loadNotice()
    }

    /**
     * Paired with onStop, which passes the same magnitude with the opposite sign, so one
     * start/stop cycle leaves the overlay call balanced.
     */
    override fun onStart() {
        super.onStart()
        (activity as? MainActivity)?.showOverlay(100)
    }

    override fun onStop() {
        super.onStop()
        (activity as? MainActivity)?.showOverlay(-100)
    }

    /**
     * Handlers touch views, so each stream is moved to the main thread; an error ends that
     * stream's subscription, and only the cash stream shows a fallback value.
     */
    private fun subscribeViewModel() {
        disposables.add(
            viewModel.observeCash().observeOn(Schedulers.mainThread()).subscribe({
                binding.countText.text = Formatter.getInstance().format(it.amount)
            }, {
                // After a cash error the count shows a dash until the view is created again and
                // subscribes anew.
                binding.countText.text = "-"
            })
        )


        disposables.add(
            viewModel.observeNotice().observeOn(Schedulers.mainThread()).subscribe({
                applyNoticeBanner(it)
            }, {
                it.printStackTrace()
            })
        )

        disposables.add(viewModel.observeNewNotification().observeOn(Schedulers.mainThread()).subscribe({
            updateNotificationIcon(it)
        }, {
            it.printStackTrace()
        }))


        disposables.add(viewModel.observeNewGift().observeOn(Schedulers.mainThread()).subscribe({
            updateGiftboxIcon(it)
        }, {
            it.printStackTrace()
        }))


        // Only IdEvent is handled: a value of 3 lights the new-notification icon, while 0 or any
        // negative value restores the plain icon.
        disposables.add(EventBus.events().observeOn(Schedulers.mainThread()).subscribe({
            if (it is IdEvent) {
                updateNotificationIcon(it.value > 0)
            }
        }, {
            it.printStackTrace()
        }))

    }

    /**
     * Both null and "" hide the banner row; any other text, even whitespace, shows it.
     */
    private fun applyNoticeBanner(message: String?) {
        if (message == null || message.isEmpty()) {
            binding.menuLayout2.visibility = View.GONE
        } else {
            binding.menuLayout2.visibility = View.VISIBLE
            binding.nicknameText.text = message
            binding.nicknameText.isSelected = true
            // The click listener is replaced each time a new notice arrives, so a tap always opens
            // the notice page.
            binding.menuLayout2.setOnClickListener(ViewClickListener {
                dismissFragment()
                (activity as? MainActivity)?.openWebview(ApiUrls.noticeUrl(), 1)
            })
        }
    }

    private fun updateNotificationIcon(newIcon: Boolean) {
        if (newIcon) {
            binding.coverImage.setImageResource(R.drawable.ic_notification_new)
        } else {
            binding.coverImage.setImageResource(R.drawable.ic_notification)
        }
    }

    private fun updateGiftboxIcon(newIcon: Boolean) {
        if (newIcon) {
            binding.badgeImage.setImageResource(R.drawable.ic_side_menu_giftbox_on)
        } else {
            binding.badgeImage.setImageResource(R.drawable.ic_side_menu_giftbox_div)
        }
    }


    /**
     * Besides wiring taps, this sets up the login-dependent profile rows, shows or hides the
     * extra-menu row and hides the footer badge. Most handlers call dismissFragment before acting.
     */
    private fun bindClickListeners() {
        binding.divider1.setOnClickListener(ViewClickListener { dismissFragment() })
        binding.infoLayout.setOnClickListener(ViewClickListener { dismissFragment() })

        binding.actionLayout3.setOnClickListener(ViewClickListener {
            dismissFragment()
            (activity as? MainActivity)?.refreshMainFragment3()
        })


        updateProfileSection()


        // The listener below is bound either way, but a GONE row cannot receive taps.
        if (PbApplication.instance.isExtraMenuEnabled()) {
            binding.statsLayout2.visibility = View.VISIBLE
            binding.divider2.visibility = View.VISIBLE
        } else {
            binding.statsLayout2.visibility = View.GONE
            binding.divider2.visibility = View.GONE
        }

        binding.statsLayout2.setOnClickListener(ViewClickListener {
            dismissFragment()
            (activity as? MainActivity)?.refreshMainFragment()
        })


        binding.sectionLayout1.setOnClickListener(ViewClickListener {
            dismissFragment()
            (activity as? MainActivity)?.selectCommunityTab()
        })

        // Login is checked at tap time, not bind time, and the menu closes whether or not the user
        // is logged in.
        binding.sectionLayout4.setOnClickListener(ViewClickListener {
            dismissFragment()
            if (MyInfoManager.getInstance().isLoggedIn) {
                (activity as? MainActivity)?.openWebview(ApiUrls.purchaseHistoryUrl(), 1)
            } else {
                DialogManager.showLoginRequired(activity)
            }
        })

        binding.nameLayout.setOnClickListener(ViewClickListener {
            dismissFragment()
            if (MyInfoManager.getInstance().isLoggedIn) {
                (activity as? MainActivity)?.openWebview(ApiUrls.giftboxUrl(), 1)
            } else {
                DialogManager.showLoginRequired(activity)
            }
        })

        binding.tabLayout4.setOnClickListener(ViewClickListener {
            dismissFragment()
            (activity as? MainActivity)?.openWebview(ApiUrls.noticeUrl(), 1)
        })

        binding.sectionLayout3.setOnClickListener(ViewClickListener {
            dismissFragment()
            (activity as? MainActivity)?.openWebview(ApiUrls.eventUrl(), 1)
        })

        binding.actionLayout2.setOnClickListener(ViewClickListener {
            dismissFragment()
            (activity as? MainActivity)?.openWebview(ApiUrls.faqUrl(), 1)
        })


        // commit() in dismissFragment is asynchronous, so the fragment is still attached when
        // startActivity runs right after it.
        binding.headerLayout.setOnClickListener(ViewClickListener {
            dismissFragment()
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(ApiUrls.newsUrl())
                )
            )
        })

        binding.sectionLayout2.setOnClickListener(ViewClickListener {
            dismissFragment()
            (activity as? MainActivity)?.openUrl(ApiUrls.mobileWebUrl())
        })

        binding.actionLayout4.setOnClickListener(ViewClickListener {
            dismissFragment()
            (activity as? MainActivity)?.openWebview(ApiUrls.guideUrl())
        })

        binding.actionLayout1.setOnClickListener(ViewClickListener {
            dismissFragment()
            (activity as? MainActivity)?.openWebview(ApiUrls.termsUrl())
        })


        binding.footerLayout3.setOnClickListener(ViewClickListener {
            dismissFragment()
            (activity as? MainActivity)?.openWebview(ApiUrls.customerServiceUrl())

        })


        // Runs last, so the footer badge row ends up GONE whatever its layout default is.
        hideBadge()
    }

    /**
     * The logged-in branch shows the profile, cash, notification and logout rows and starts the
     * view model loads. The guest branch shows only the login entry and hides the rest.
     */
    private fun updateProfileSection() {
        if (MyInfoManager.getInstance().isLoggedIn) {
            binding.followLayout.visibility = View.VISIBLE
            binding.tabLayout3.visibility = View.GONE

            viewModel.loadCash()


            viewModel.checkNewGift()
            viewModel.checkNewNotification()


            // Profile fields come from MyInfoManager under fixed keys and fill the nickname text,
            // the avatar and the social-login icon.
            val nickname: String = MyInfoManager.getInstance().getValue("NICKNAME")
            val imageUrl: String = MyInfoManager.getInstance().getValue("IMAGE")
            val bgColor: String = MyInfoManager.getInstance().getValue("BGCOLOR")
            val socialType: String = MyInfoManager.getInstance().getValue("SOCIALTYPE")


            binding.footerText.text = nickname
            binding.profileImage.bindProfile(imageUrl, nickname, bgColor)


            // Matching ignores case, so "kakao" or "Kakao" picks the Kakao icon; an empty or
            // unknown type falls back to the email icon.
            val leveImageResId = when {

                socialType.equals("FACEBOOK", true) -> {
                    R.drawable.ic_info_facebook
                }
                socialType.equals("TWITTER", true) -> {
                    R.drawable.ic_twitter_new
                }
                socialType.equals("KAKAO", true) -> {
                    R.drawable.new_icon_sns_round_kakao
                }
                socialType.equals("NAVER", true) -> {
                    R.drawable.new_icon_sns_round_naver
                }
                socialType.equals("APPLE", true) -> {
                    R.drawable.new_icon_sns_round_apple
                }
                socialType.equals("GOOGLE", true) -> {
                    R.drawable.new_icon_sns_round_google
                }
                else -> {
                    R.drawable.new_icon_sns_round_email
                }
            }


            binding.levelImage.setImageResource(leveImageResId)


            binding.followLayout.setOnClickListener(ViewClickListener {
                dismissFragment()
                MyInfoFragment.launchIn(activity)


            })

            binding.tabLayout2.visibility = View.VISIBLE
            binding.statsLayout1.visibility = View.VISIBLE
            binding.tabLayout1.setOnClickListener(ViewClickListener {
                dismissFragment()
                (activity as? MainActivity)?.selectMyTab()
            })


            binding.menuLayout1.setOnClickListener(ViewClickListener {
                dismissFragment()
                LatestEpisodeFragment.showInMainActivity(requireActivity())
            })
            // This row is visible only when logged in and opens the logout confirmation after the
            // menu closes.
            binding.statsLayout1.setOnClickListener(ViewClickListener {
                dismissFragment()
                showLogoutDialog()
            })

            binding.tabLayout5.visibility = View.VISIBLE

            // The notification row opens NotificationFragment through MainActivity; passing true
            // is MainActivity's own option.
            binding.tabLayout5.setOnClickListener(ViewClickListener {
                dismissFragment()
                val notificationFragment = NotificationFragment.create()
                (activity as? MainActivity)?.showFragment(
                    notificationFragment,
                    true
                )
            })


            // Called only for logged-in users, so guests never see or use up the tooltip.
            showNotificationTooltip()
        } else {
            // In the guest state the only profile entry is the login row, which hands off to
            // MainActivity's login screen.
            binding.tabLayout3.visibility = View.VISIBLE
            binding.followLayout.visibility = View.GONE
            binding.tabLayout2.visibility = View.GONE
            binding.statsLayout1.visibility = View.GONE
            binding.tabLayout5.visibility = View.GONE
            binding.tabLayout3.setOnClickListener(ViewClickListener {
                dismissFragment()
                (activity as? MainActivity)?.openLogin2()
            })
        }
    }

    /**
     * With no host activity there is nothing to remove from. The same slide pair is used for
     * enter, exit, pop-enter and pop-exit, and the transaction only removes this fragment without
     * adding it to the back stack.
     */
    private fun dismissFragment() {
        if (activity == null) return
        activity!!.supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)
            .remove(this)
            .commit()
    }


    // The tooltip is shown only once: the flag is stored before it fades in, then it fades out after three seconds.
    private fun showNotificationTooltip() {


        // Returning while the tooltip is visible keeps a second call from restarting its animation
        // chain.
        if (binding.contentLayout.visibility == View.VISIBLE) {
            return
        }
        // The flag is written before the fade-in starts, so leaving the menu mid-animation still
        // counts as shown.
        val isTooltipClosed = PrefsManager.getInstance().getBoolean("CLOSE_NOTIFICATION_TOOLTIP", false)
        if (!isTooltipClosed) {
            PrefsManager.getInstance().putBoolean2("CLOSE_NOTIFICATION_TOOLTIP", true)

            binding.contentLayout.visibility = View.VISIBLE
            // Fades from the view's current alpha to 1 over one second. The full sequence is 1 s
            // in, a 3 s hold, then 1 s out: five seconds in total.
            binding.contentLayout.animate().alpha(1f).setDuration(1000).setListener(object : AnimatorListenerAdapter() {
                @SuppressLint("CheckResult")
                override fun onAnimationEnd(animation: Animator) {

                    // The timer fires on the main thread because its callback starts a view
                    // animation.
                    Completable.timer(3L, TimeUnit.SECONDS, Schedulers.mainThread())
                        .subscribe {



                            binding.contentLayout.animate().alpha(0f).setDuration(1000).setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    // Once the fade-out ends the view is set GONE, so the
                                    // visibility check above no longer blocks the next call.
                                    binding.contentLayout.visibility = View.GONE
                                }
                            })
                        }
                }
            })

        } else {
            // Once the flag is set, the tooltip is hidden on every later open.
            binding.contentLayout.visibility = View.GONE
        }
    }

    private fun showLogoutDialog() {
        // Only the confirm callback is supplied, so cancelling just closes the dialog and keeps
        // the session.
        DialogManager.showTwoButtonDialog(activity, getString(R.string.logout_message), null, null, null, getString(R.string.logout), object : TwoButtonDialog.ClickCallback {
            override fun onClicked() {
                // On confirm: log out, show a toast with the application context (this fragment
                // may already be removed), show the player, show the current activity's bottom
                // player, then notify the close listener.
                MyInfoManager.getInstance().logout()
                Toast.makeText(PbApplication.appContext, R.string.alert_logout, Toast.LENGTH_SHORT).show()
                PlaybackController.showPlayer()
                (PbApplication.instance.currentActivity as MainActivity?)?.showBottomPlayer()
                closeListener?.onClosed()
            }
        })
    }


    /**
     * Only the footer badge row is hidden here; nothing in this class sets it visible again.
     */
    private fun hideBadge() {
        binding.footerLayout1.visibility = View.GONE
    }

}
