/*
 * Shows the intent's "message" extra in an alert dialog with one 확인 button, and finishes the
 * activity when that dialog closes, however it is closed. A companion field exposes the latest
 * live instance.
 */
package com.quavalio.podbbang.screen.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import com.quavalio.podbbang.R

class CommonAlertActivity : Activity() {

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_common_alert)

        // getActivity() hands out the most recently created instance of this activity until it is destroyed.
        activity = this

        val message = intent.getStringExtra("message")
        val builder = AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog)

        builder.setMessage(message)
        builder.setPositiveButton("확인", DismissClickListener())
        // Both button taps and cancels end in a dismiss, so finishing here covers every way out of
        // the dialog.
        builder.setOnDismissListener { this@CommonAlertActivity.finish() }

        val alertDialog = builder.create()
        alertDialog.show()
    }

    override fun onDestroy() {
        // A newer instance may already own the field, so only this instance's own reference is
        // cleared.
        if (activity === this) {
            activity = null
        }
        super.onDestroy()
    }

    companion object {
        private var activity: Activity? = null

        fun getActivity(): Activity? {
            return activity
        }
    }
}
