/*
 * Keeps referral codes in shared preferences: the user's own code, and a received code whose
 * stored write time limits its validity to thirty days. Reading the received code checks that
 * window, and an expired code is deleted together with its time.
 */
package app.referral

import app.prefs2.PrefsManager
import app.util2.TimeFormatter
import log.AppLog

object ReferralStore {
    const val MY_REFERRAL_CODE_KEY = "MY_REFERRAL_CODE"
    const val REFERRAL_CODE_KEY = "REFERRAL_CODE"
    const val REFERRAL_CODE_WRITE_TIME_KEY = "REFERRAL_CODE_WRITE_TIME"

    fun saveMyReferralCode(ucode : String) {
        AppLog.logDebug("[Refer] write ucode: " + ucode)
        app.prefs2.PrefsManager.getInstance().putString2(MY_REFERRAL_CODE_KEY, ucode)
    }

    fun getMyReferralCode() : String? {
        return PrefsManager.getInstance().getString(MY_REFERRAL_CODE_KEY, null)
    }

    /**
     * Returns null when the code or the write time is null or empty, and deletes nothing in that
     * case; otherwise the code counts only while write time plus 30 days is still in the future.
     */
    fun getValidReferralCode() : String? {
        val code = PrefsManager.getInstance().getString(REFERRAL_CODE_KEY, null)
        val writeTime = PrefsManager.getInstance().getString(REFERRAL_CODE_WRITE_TIME_KEY, null)

        if(!code.isNullOrEmpty() && !writeTime.isNullOrEmpty()) {
            val addTime = TimeFormatter.addDays(writeTime,30)

            AppLog.logDebug("[Refer] wirteTime: "+writeTime + " addTime : " + addTime)

            if(TimeFormatter.isFuture(addTime)) {
                AppLog.logDebug("[Refer] is future")

                return code
            } else {
                // Expiry removes the received code and its write time but keeps the user's own
                // code.
                ReferralStore.clearExpiredCode()
            }
        }

        return null
    }

    fun clearReferral() {
        PrefsManager.getInstance().remove2(MY_REFERRAL_CODE_KEY)
        PrefsManager.getInstance().remove2(REFERRAL_CODE_KEY)
        PrefsManager.getInstance().remove2(REFERRAL_CODE_WRITE_TIME_KEY)
    }

    private fun clearExpiredCode() {
        AppLog.logDebug("[Refer] delete")

        PrefsManager.getInstance().remove2(REFERRAL_CODE_KEY)
        PrefsManager.getInstance().remove2(REFERRAL_CODE_WRITE_TIME_KEY)
    }
}
