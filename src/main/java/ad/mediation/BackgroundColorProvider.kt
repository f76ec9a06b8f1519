package ad.mediation

import android.content.Context

/**
 * Gives an ad's background color, if its style sets one.
 */
interface BackgroundColorProvider {
    fun getBackgroundColor(context: Context): Int?
}
