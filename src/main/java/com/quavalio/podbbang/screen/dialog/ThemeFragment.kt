/*
 * Lets the user pick a dark or light theme on a screen that back presses cannot leave. The pick is
 * held in darkThemeEnabled, which starts from DarkModeManager.isPowerSaveMode2(). Each layout
 * click only flips that flag and swaps the on and off drawables of the two images. Nothing is
 * stored until confirm, whose handler writes the flag through
 * DarkModeManager.setDarkModePreference, notifies the listener given to setOnClosedListener, and
 * pops the activity's back stack.
 */
package com.quavalio.podbbang.screen.dialog

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.base.BaseFragment
import base.OnClosedListener
import base.ViewClickListener
import app.databinding.ThemeSettingBinding
import app.util2.DarkModeManager

class ThemeFragment : BaseFragment<ThemeSettingBinding>(R.layout.fragment_theme) {

  /**
   * Optional; when unset, confirm still saves the choice and pops without notifying anyone.
   */
  private var onCloseListener: OnClosedListener? = null
  private var darkThemeEnabled: Boolean = false

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    bindViews()
    // 뒤로 가기를 무시
    activity?.onBackPressedDispatcher?.addCallback(
      viewLifecycleOwner,
      object : OnBackPressedCallback(true) {
        // The empty body, with the callback enabled by true, consumes back presses. Because it is
        // registered with viewLifecycleOwner, it is removed when the view is destroyed.
        override fun handleOnBackPressed() {}
      }
    )
  }

  private fun bindViews() {
    // Reloaded on each view creation, so an unconfirmed pick is lost if the view is recreated.
    darkThemeEnabled = DarkModeManager.isPowerSaveMode2()

    if (darkThemeEnabled) {
      binding.darkImage.background =
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_setting_theme_on)
      binding.lightImage.background =
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_setting_theme_off)
    } else {
      binding.darkImage.background =
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_setting_theme_off)
      binding.lightImage.background =
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_setting_theme_on)
    }

    binding.darkLayout.setOnClickListener(ViewClickListener {
      onDarkThemeSelected(this, it)
    })

    binding.lightLayout.setOnClickListener(ViewClickListener {
      onLightThemeSelected(this, it)
    })

    binding.confirmButton.setOnClickListener(ViewClickListener {
      onCloseClicked(this, it)
    })

  }

  fun setOnClosedListener(listener: OnClosedListener) {
    onCloseListener = listener
  }

  companion object {
    /**
     * Only updates the in-memory choice and the icons; the preference is written in
     * onCloseClicked.
     */
    private fun onDarkThemeSelected(fragment: ThemeFragment, view: View) {
      fragment.darkThemeEnabled = true
      fragment.binding.darkImage.background =
        ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_setting_theme_on)
      fragment.binding.lightImage.background =
        ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_setting_theme_off)
    }

    private fun onLightThemeSelected(fragment: ThemeFragment, view: View) {
      fragment.darkThemeEnabled = false
      fragment.binding.darkImage.background =
        ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_setting_theme_off)
      fragment.binding.lightImage.background =
        ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_setting_theme_on)
    }

    private fun onCloseClicked(fragment: ThemeFragment, view: View) {

      if (fragment.darkThemeEnabled) {
        DarkModeManager.setDarkModePreference(true)
      } else {
        DarkModeManager.setDarkModePreference(false)
      }

      fragment.onCloseListener?.onClosed()
      // Defaults to 0 when the fragment has no activity, so nothing is popped in that case.
      val entryCount = fragment.activity?.supportFragmentManager?.getBackStackEntryCount() ?: 0
      // 백스택이 존재하는 경우에만 popBackStack()을 호출합니다.
      if (entryCount > 0) {
        fragment.activity?.supportFragmentManager?.popBackStack()

      }
    }
  }
}
