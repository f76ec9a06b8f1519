package ad.click

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * The SDK's own click handling: opens the first URL some app on the device can view.
 */
class DefaultClickHandler : ClickHandler {
    override fun handleClick(context: Context, vararg urls: String): Boolean = urls.any { url ->
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
