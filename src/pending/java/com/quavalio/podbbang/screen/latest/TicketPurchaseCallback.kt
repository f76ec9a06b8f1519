/*
 * Handles the ticket-info result requested by buyTicket2. Codes 0 and 2 fill a
 * ChannelTicketDialogFragment with ticket details and attach a BuyStateHandler on the main looper,
 * which carries this callback's ids. Every other code shows the result's message in an alert on
 * the current activity.
 */
package com.quavalio.podbbang.screen.latest

import android.os.Looper
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.common.util.AlertHelper
import com.quavalio.podbbang.components.episode.EpisodeManager
import com.quavalio.podbbang.screen.dialog.ChannelTicketDialogFragment
import com.quavalio.podbbang.screen.dialog.model.ChannelTicketInfo
import org.json.JSONArray

class TicketPurchaseCallback(
    internal val episodeFragment: NewEpisodeFragment?,
    internal val castId: String,
    internal val episodeId: String
) : EpisodeManager.EpisodeCallback {

    override fun onResult(obj: Any) {
        val result = obj as HashMap<String, Any>
        val code = result["code"] as Int
        if (code == 0 || code == 2) {
            val fragment = ChannelTicketDialogFragment()
            // Builds a day list from updateWeek, where entries "0" to "6" become the Sunday to
            // Saturday strings, each followed by a space. Example: [1, 3] gives the Monday string,
            // a space, the Wednesday string and a space. Any other entry is skipped.
            var updateWeek = ""
            try {
                val jsonArray = result["updateWeek"] as JSONArray
                for (i in 0 until jsonArray.length()) {
                    if (jsonArray.get(i).toString() == "0") {
                        updateWeek += episodeFragment!!.getString(R.string.sunday) + " "
                    } else if (jsonArray.get(i).toString() == "1") {
                        updateWeek += episodeFragment!!.getString(R.string.monday) + " "
                    } else if (jsonArray.get(i).toString() == "2") {
                        updateWeek += episodeFragment!!.getString(R.string.tuesday) + " "
                    } else if (jsonArray.get(i).toString() == "3") {
                        updateWeek += episodeFragment!!.getString(R.string.wednesday) + " "
                    } else if (jsonArray.get(i).toString() == "4") {
                        updateWeek += episodeFragment!!.getString(R.string.thursday) + " "
                    } else if (jsonArray.get(i).toString() == "5") {
                        updateWeek += episodeFragment!!.getString(R.string.friday) + " "
                    } else if (jsonArray.get(i).toString() == "6") {
                        updateWeek += episodeFragment!!.getString(R.string.saturday) + " "
                    }
                }
            } catch (ignored: Throwable) {
            }

            // Each field goes through toString, so a missing key becomes the text "null".
            fragment.setTicketInfo(
                ChannelTicketInfo(
                    castId, result["episodeCount"].toString(), updateWeek,
                    result["price"].toString(), result["mycash"].toString()
                )
            )
            // The handler uses the main looper, so its handleMessage runs on the main thread.
            fragment.setPurchaseHandler(
                BuyStateHandler(
                    this,
                    Looper.getMainLooper()
                )
            )
        } else if (code == 1) {
            // Codes 1 and 3 and every other code all show the same alert.
            val application = PbApplication.instance
            AlertHelper.getInstance().showAlert(
                application.currentActivity, 0,
                result["message"].toString(), null
            )
        } else if (code == 3) {
            val application = PbApplication.instance
            AlertHelper.getInstance().showAlert(
                application.currentActivity, 0,
                result["message"].toString(), null
            )
        } else {
            val application = PbApplication.instance
            AlertHelper.getInstance().showAlert(
                application.currentActivity, 0,
                result["message"].toString(), null
            )
        }
    }

    /**
     * A failed request shows nothing.
     */
    override fun onFailure() {}
}
