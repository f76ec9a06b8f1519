/*
 * Shows an adult-verification screen with three explanatory texts and two actions. initViews fills
 * the texts, replacing ordinary spaces with non-breaking ones and colouring one phrase of the
 * second text red, then attaches one shared click listener to both actions. The real-name button
 * opens a verification page that carries the stored user id and auth code. The exit area tells the
 * player service about a purchase or auth change. Either action then closes the screen.
 */
package com.quavalio.podbbang.screen.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import app.prefs.MyInfoManager
import util.LinkOpener
import com.quavalio.podbbang.module.player.PBPlayerService

class AuthAdultDialogActivity : Activity() {

    private val space: String = " "
    private val nbsp: String = "\u00A0"

    private fun String.toNonBreakingSpaces(): String {
        return this.replace(space.toRegex(), nbsp)
    }

    private lateinit var scrollView: ScrollView
    private lateinit var description1View: TextView
    private lateinit var description2View: TextView
    private lateinit var description3View: TextView

    private lateinit var realnameButton: TextView
    private lateinit var exitLayout: LinearLayout

    private fun initViews() {
        scrollView = findViewById(R.id.id_auth_adult_scrollview)
        // Measures the scroll view with wrap-content specs before its children are filled in.
        scrollView.measure(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        description1View = findViewById(R.id.id_auth_adult_description_1)
        description2View = findViewById(R.id.id_auth_adult_description_2)
        description3View = findViewById(R.id.id_auth_adult_description_3)
        realnameButton = findViewById(R.id.id_auth_adult_goto_auth_realname)
        exitLayout = findViewById(R.id.id_auth_adult_exit_less_19)
        description1View.text = getString(R.string.auth_adult_description_1).toNonBreakingSpaces()
        val highLightText = getString(R.string.mobile_auth_realname)
        val realText = getString(R.string.auth_adult_description_2)
        // The index is found in the unconverted string. It stays valid for the converted one
        // because each space is swapped for exactly one character, so lengths and positions are
        // unchanged.
        val startIndex = realText.indexOf(highLightText)
        val stringBuilder = SpannableString(realText.toNonBreakingSpaces())
        stringBuilder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.auth_adult_bg_red)),
            startIndex,
            startIndex + highLightText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        description2View.text = stringBuilder
        description3View.text = getString(R.string.auth_adult_description_3).toNonBreakingSpaces()
        realnameButton.setOnClickListener(clickListener)
        exitLayout.setOnClickListener(clickListener)
    }

    /**
     * A single listener serves both clickable views and picks its branch by view id.
     */
    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.id_auth_adult_goto_auth_realname -> {
                // Reads the user id and auth code from MyInfoManager under the keys "USERID" and
                // "AUTHCODE" and appends them to the page's query.
                LinkOpener.openUrl(this,
                    "https://m.audiocast.example/certify" +
                            "?mode=realname" +
                            "&id=" + MyInfoManager.getInstance().getValue("USERID") +
                            "&auth_code=" + MyInfoManager.getInstance().getValue("AUTHCODE")
                )
                finish()
            }

            R.id.id_auth_adult_exit_less_19 -> {
                // The player service receives this action through startService.
                val intent = Intent(PbApplication.instance.applicationContext, PBPlayerService::class.java)
                intent.action = "podbbang.player.manage.action.BUY_OR_AUTH_CHANGE"
                startService(intent)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, because initViews looks up every view by id.
        setContentView(R.layout.new_fragment_categorylist_auth_adult)
        initViews()
    }

}
