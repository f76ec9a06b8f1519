/*
 * Builds the settings screen, where each row draws its switch image from stored state and a tap
 * flips that state and redraws the switch. The splash, dark mode and LTE data rows read and write
 * PrefsManager or DarkModeManager directly. The push rows go through SettingsViewModel, whose
 * observed PushSetting fills the three local flags that the click handlers later invert.
 * onViewCreated subscribes to both view models before setupListeners requests the setting with
 * loadPushSetting. The dark mode choice made here is applied only in onDestroyView.
 */
package com.quavalio.podbbang.screen.setting

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.databinding.ImageRowBinding2
import app.prefs.MyInfoManager
import app.prefs2.PrefKeys
import app.prefs2.PrefsManager
import app.rx.schedulers.Schedulers
import app.settings.SettingsViewModel
import app.util2.DarkModeManager
import base.ViewClickListener
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.push.data.PushSetting
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.channel.ChannelViewModel
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.setting.push.SettingChannelPushFragment

class SettingFragment : BaseFragment<ImageRowBinding2>(R.layout.fragment_setting) {

    /**
     * Scoped to this fragment and created on first access, which happens in observeSettings.
     */
    private val pushViewModel by lazy {
        createPushViewModel()
    }

    /**
     * Scoped to the host activity, so any fragment that asks the same activity for
     * ChannelViewModel gets this instance.
     */
    private val channelViewModel by lazy {
        createChannelViewModel()
    }

    /**
     * These flags start as true until the first PushSetting arrives. If the user taps the notify
     * row before that, notifyEnabled becomes false and setEventPush(false) is sent.
     */
    private var notifyEnabled = true
    private var pushChannelOn = true
    private var autoPlayEnabled = true

    /**
     * Both streams are moved to the main thread because every handler writes to binding views, and
     * each subscription is kept in disposables.
     */
    private fun observeSettings() {
        disposables.add(
            pushViewModel.observePushSetting().observeOn(Schedulers.mainThread()).subscribe(
                { setting -> applyPushSetting(setting) },
                ::printPushError
            )
        )

        disposables.add(
            channelViewModel.observeChannelPush().observeOn(Schedulers.mainThread()).subscribe(
                ::applyPushToggle,
                ::printObserverError
            )
        )
    }

    /**
     * useChannel drives the status text, useEvent drives fourthImage, and useComment drives
     * thirdImage. Each value is stored so that later toggles invert the loaded value.
     */
    private fun applyPushSetting(setting: PushSetting) {
        pushChannelOn = setting.useChannel
        setStatusText(pushChannelOn)
        notifyEnabled = setting.useEvent
        setNotifySwitch(notifyEnabled)
        autoPlayEnabled = setting.useComment
        setPushSwitch(autoPlayEnabled)
    }

    private fun printPushError(error: Throwable) {
        error.printStackTrace()
    }

    /**
     * A channel push change updates only the status text and the flag that is passed to
     * SettingChannelPushFragment.
     */
    private fun applyPushToggle(enabled: Boolean) {
        pushChannelOn = enabled
        setStatusText(enabled)
    }

    private fun printObserverError(error: Throwable) {
        error.printStackTrace()
    }

    /**
     * Each refresh call draws its switch from stored state before the row becomes clickable. The
     * push rows are wired separately in setupPushLayout.
     */
    private fun setupListeners() {
        binding.secondLayout.setOnClickListener(ViewClickListener { view -> onBackClick(view) })

        refreshSplashSwitch()
        binding.eleventhLayout.setOnClickListener(ViewClickListener { view -> onRecommendToggleClick(view) })

        refreshAutoPlaySwitch()
        binding.tenthLayout.setOnClickListener(ViewClickListener { view -> onToggleClick(view) })

        refreshPreferenceSwitch()
        binding.firstLayout.setOnClickListener(ViewClickListener { view -> onPreferenceClick(view) })

        binding.fourthLayout.setOnClickListener(ViewClickListener { view -> onCacheClearClick(view) })

        setupPushLayout()

        binding.firstText.setText(getAppVersionName())

        pushViewModel.loadPushSetting()

        hideBanner()
    }

    /**
     * The fragment pops only when there is a back stack entry; otherwise the tap does nothing.
     */
    private fun onBackClick(view: View) {
        if (parentFragmentManager.backStackEntryCount > 0) {
            parentFragmentManager.popBackStack()
        }
    }

    /**
     * A missing key counts as true, so the first tap stores false. The switch is then redrawn from
     * the stored value.
     */
    private fun onRecommendToggleClick(view: View) {
        val shouldShowNewStyle = PrefsManager.getInstance().getBoolean("USE_SPLASH_RECOMMEND", true)
        if (shouldShowNewStyle) {
            PrefsManager.getInstance().putBoolean2("USE_SPLASH_RECOMMEND", false)
        } else {
            PrefsManager.getInstance().putBoolean2("USE_SPLASH_RECOMMEND", true)
        }
        refreshSplashSwitch()
    }

    /**
     * The stored preference is flipped and the image is set here, but the theme itself changes
     * only in onDestroyView.
     */
    private fun onToggleClick(view: View) {
        if (DarkModeManager.isDarkModePreferred()) {
            binding.fifthImage.setImageResource(R.drawable.ic_switch_off)
            DarkModeManager.setDarkModePreference(false)
        } else {
            binding.fifthImage.setImageResource(R.drawable.ic_switch_on)
            DarkModeManager.setDarkModePreference(true)
        }
    }

    /**
     * The flag is stored as the strings "true" and "false". Any other stored string counts as off,
     * so a tap then writes "true".
     */
    private fun onPreferenceClick(view: View) {
        val isPreferred = PrefsManager.getInstance().getString(PrefKeys.lteDataMode, "false") == "true"
        if (isPreferred) {
            PrefsManager.getInstance().putString2(PrefKeys.lteDataMode, "false")
        } else {
            PrefsManager.getInstance().putString2(PrefKeys.lteDataMode, "true")
        }
        refreshPreferenceSwitch()
    }

    /**
     * The listener holds this fragment so it can start PreTaskActivity later. No dialog is shown
     * while the fragment has no activity.
     */
    private fun onCacheClearClick(view: View) {
        val listener = ClearCacheListener(this)
        activity?.let { DialogManager.showTwoButtonDialog(it, getString(R.string.cache_clear_message), null, null, null, null, listener) }
    }

    /**
     * Only the first call happens, through the lazy pushViewModel property.
     */
    private fun createPushViewModel(): SettingsViewModel {
        return ViewModelProvider(this).get(SettingsViewModel::class.java)
    }

    private fun createChannelViewModel(): ChannelViewModel {
        return ViewModelProvider(requireActivity()).get(ChannelViewModel::class.java)
    }

    private fun hideBanner() {
        binding.eighthLayout.visibility = View.GONE
    }

    private fun setPushSwitch(on: Boolean) {
        if (on) {
            binding.thirdImage.setImageResource(R.drawable.ic_switch_on)
        } else {
            binding.thirdImage.setImageResource(R.drawable.ic_switch_off)
        }
    }

    private fun refreshPreferenceSwitch() {
        val isPreferred = PrefsManager.getInstance().getString(PrefKeys.lteDataMode, "false") == "true"
        if (isPreferred) {
            binding.firstImage.setImageResource(R.drawable.ic_switch_on)
        } else {
            binding.firstImage.setImageResource(R.drawable.ic_switch_off)
        }
    }

    private fun setNotifySwitch(on: Boolean) {
        if (on) {
            binding.fourthImage.setImageResource(R.drawable.ic_switch_on)
        } else {
            binding.fourthImage.setImageResource(R.drawable.ic_switch_off)
        }
    }

    /**
     * The on and off states differ in both label and color. requireContext means this must run
     * while the fragment is attached.
     */
    private fun setStatusText(on: Boolean) {
        if (on) {
            binding.fourthText.setText(getString(R.string.en_on))
            binding.fourthText.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.light1FA1EBDark46BBFF
                )
            )
        } else {
            binding.fourthText.setText(getString(R.string.en_off))
            binding.fourthText.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.light666DarkBBB
                )
            )
        }
    }

    /**
     * When the user is logged out, the whole push section is hidden and its rows get no click
     * listeners.
     */
    private fun setupPushLayout() {
        if (MyInfoManager.getInstance().isLoggedIn()) {
            binding.sixthLayout.visibility = View.VISIBLE
            binding.ninthLayout.setOnClickListener(ViewClickListener { view -> onChannelPushClick(view) })
            binding.fifthLayout.setOnClickListener(ViewClickListener { view -> onPushToggleClick(view) })
            binding.thirdLayout.setOnClickListener(ViewClickListener { view -> onAutoPlayToggleClick(view) })
        } else {
            binding.sixthLayout.visibility = View.GONE
        }
    }

    /**
     * The current channel flag is passed to the new screen, and the screen is shown only while a
     * host activity exists.
     */
    private fun onChannelPushClick(view: View) {
        val channelPushFragment = SettingChannelPushFragment.newInstance(pushChannelOn)
        if (activity != null) {
            val mainActivity: MainActivity = (activity as MainActivity?) ?: return
            mainActivity.showFragment(channelPushFragment, false)
        }
    }

    private fun onPushToggleClick(view: View) {
        togglePush()
    }

    private fun onAutoPlayToggleClick(view: View) {
        toggleAutoPlay()
    }

    private fun refreshAutoPlaySwitch() {
        val shouldShowNewStyle = isAnimationEnabled
        if (shouldShowNewStyle) {
            binding.fifthImage.setImageResource(R.drawable.ic_switch_on)
        } else {
            binding.fifthImage.setImageResource(R.drawable.ic_switch_off)
        }
    }

    private fun refreshSplashSwitch() {
        val shouldShowNewStyle = PrefsManager.getInstance().getBoolean("USE_SPLASH_RECOMMEND", true)
        if (shouldShowNewStyle) {
            binding.sixthImage.setImageResource(R.drawable.ic_switch_on)
        } else {
            binding.sixthImage.setImageResource(R.drawable.ic_switch_off)
        }
    }

    /**
     * The local flag is inverted, sent to the view model, and used to redraw the switch, so the
     * image follows the local value, not a confirmed save.
     */
    private fun toggleAutoPlay() {
        autoPlayEnabled = !autoPlayEnabled
        pushViewModel.setCommentPush(autoPlayEnabled)
        setPushSwitch(autoPlayEnabled)
    }

    /**
     * This works the same way for the event flag as toggleAutoPlay does for the comment flag,
     * drawing on fourthImage.
     */
    private fun togglePush() {
        notifyEnabled = !notifyEnabled
        pushViewModel.setEventPush(notifyEnabled)
        setNotifySwitch(notifyEnabled)
    }

    /**
     * Falls back to "0.0.0" when the package lookup fails. It can still return null if the
     * package's versionName is null.
     */
    private fun getAppVersionName(): String? {
        var versionName: String? = null
        try {
            versionName = PbApplication.instance.packageManager.getPackageInfo(
                PbApplication.instance.packageName,
                0
            ).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            versionName = "0.0.0"
        }
        return versionName
    }

    /**
     * The dark mode preference chosen on this screen is applied after the view is torn down, not
     * while the screen is visible.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        DarkModeManager.applyDarkModePreference()
    }

    /**
     * The background follows the night mode that is currently active, not the stored preference,
     * so it reflects the theme in effect when the view was created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (DarkModeManager.isNightModeActive()) {
            binding.seventhLayout.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.gradient_color_262f36))
        } else {
            binding.seventhLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
        // 다크모드 대응 소스

        observeSettings()
        setupListeners()
    }

    /**
     * create builds a fragment with no arguments, so its state all comes from preferences and the
     * view models.
     */
    companion object Factory {
        fun create() = SettingFragment()
    }
}
