package com.quavalio.podbbang

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.auth.AuthViewModel
import app.configuration.ConfigurationRepository
import app.prefs2.PrefsManager
import app.rx.schedulers.Schedulers

/**
 * The launcher: runs the start-up auth work (token refresh and the migrations after it, the install
 * event once), loads the server's configuration (the music-pod flag) and opens MainActivity with this
 * intent's data, then finishes.
 */
class PreTaskActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val authViewModel = AuthViewModel()
        authViewModel.fetchMyToken()
        if (!PrefsManager.getInstance().getBoolean("INSTALL_EVENT_SENT", false)) {
            authViewModel.recordInstall()
            PrefsManager.getInstance().putBoolean2("INSTALL_EVENT_SENT", true)
        }
        ConfigurationRepository().loadConfigurations().subscribeOn(Schedulers.instance.io2())
            .subscribe({ PbApplication.instance.musicPodEnabled = it.musicpod == true }, { it.printStackTrace() })
        val main = Intent(this, MainActivity::class.java)
        main.data = intent.data
        intent.extras?.let { main.putExtras(it) }
        startActivity(main)
        finish()
    }
}
