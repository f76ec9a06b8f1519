/*
 * Base for data-bound activities. On creation and on each new intent it applies the stored
 * dark-mode choice, and it colours the status and navigation bars to match the current night mode,
 * repeating this whenever the window regains focus. It tracks whether the activity is between
 * onStart and onStop and owns a CompositeDisposable that is cleared on destroy. It can also show a
 * permission guide dialog whose button opens this app's system settings page. Subclasses must
 * assign binding themselves.
 */
package com.quavalio.podbbang.screen.base

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.databinding.ViewDataBinding
import base.ViewClickListener
import com.quavalio.podbbang.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import log.AppLog
import app.util2.DarkModeManager

abstract class BaseActivity<DATA_BINDING: ViewDataBinding> : AppCompatActivity() {
    /**
     * At most one dialog is held. showPermissionDialog dismisses the previous one before replacing
     * it, and onDestroy dismisses it so it does not outlive the activity.
     */
    private var permissionDialog: Dialog? = null

    lateinit var binding: DATA_BINDING

    /**
     * True from onStart until onStop, so it covers a visible activity even when it is not resumed.
     */
    private var foreground = false

    val disposables = CompositeDisposable()

    val isPermissionDialogShowing: Boolean
        get() = permissionDialog?.isShowing ?: false
    val isForeground: Boolean
        get() = foreground

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.logDebug(toString())

        applyNightMode()

        applySystemBarColors()
    }

    override fun onStart() {
        super.onStart()
        foreground = true
    }

    override fun onStop() {
        super.onStop()
        foreground = false
        AppLog.logDebug("isForeground: $foreground")
    }

    override fun onDestroy() {
        super.onDestroy()
        foreground = false
        permissionDialog?.dismiss()
        // clear disposes every added subscription but leaves the container usable. It is skipped
        // only if dispose was already called.
        if (!disposables.isDisposed) disposables.clear()
    }

    private fun applyNightMode() {
        val darkModeManager = DarkModeManager

        // With no stored preference, light mode is forced rather than following the system
        // setting.
        if (darkModeManager.hasDarkModePreference()) {
            // 🌙 다크모드가 설정된 경우 - 다크모드 적용
            darkModeManager.applyDarkModePreference()
        } else {
            // ☀️ 다크모드가 설정되지 않은 경우 - 라이트모드 강제 적용
            darkModeManager.applyLightMode()
        }
    }


    private fun applySystemBarColors() {
        val windowInsetsController: WindowInsetsControllerCompat =
            WindowCompat.getInsetsController(window, window.decorView)

        val ui_manager = resources.configuration.uiMode
        // Keeps only the night bits of uiMode. Only UI_MODE_NIGHT_NO counts as light, so UNDEFINED
        // takes the dark branch.
        val isInLightMode = (ui_manager and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO
        
        if (isInLightMode) {
            // ☀️ 라이트 모드일 때
                windowInsetsController.isAppearanceLightStatusBars = true
                windowInsetsController.isAppearanceLightNavigationBars = true
                
                // 시스템 바 색상 설정
                window.statusBarColor = ContextCompat.getColor(this, R.color.white)
                window.navigationBarColor = ContextCompat.getColor(this, R.color.white)
                

        } else {
            // 🌙 다크 모드일 때
                windowInsetsController.isAppearanceLightStatusBars = false
                windowInsetsController.isAppearanceLightNavigationBars = false
                
                // 시스템 바 색상 설정
                window.statusBarColor = ContextCompat.getColor(this, R.color.dark_mode_background)
                window.navigationBarColor = ContextCompat.getColor(this, R.color.dark_mode_background)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        AppLog.logDebug(toString())
        applyNightMode()
    }
    
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        
        if (hasFocus) {
            // Reapplied on each focus gain, so the bar colours follow whatever mode applyNightMode
            // or the system has left in effect.
            applySystemBarColors()
        }
    }

    private fun openAppSettings(activity: BaseActivity<*>, v: View) {
        // The dialog closes before the system app-details screen opens for the fixed package name.
        permissionDialog!!.dismiss()
        // App Information in Settings of the device
        activity.startActivity(
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:com.quavalio.podbbang")
            )
        )
    }

    fun showPermissionDialog() {
        permissionDialog?.dismiss()
        permissionDialog = Dialog(this, android.R.style.Theme_Light)
        permissionDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        permissionDialog!!.setContentView(R.layout.new_fragment_permission_guide)
        // Not cancelable, so the confirm button is the only control in the dialog that closes it.
        permissionDialog!!.setCancelable(false)

        val confirmButton: TextView = permissionDialog!!.findViewById<TextView>(R.id.textPermissionGuideConfirm)!!

        confirmButton.setOnClickListener(ViewClickListener { v: View ->
            openAppSettings(
                this,
                v
            )
        })

        permissionDialog!!.show()
    }
}
