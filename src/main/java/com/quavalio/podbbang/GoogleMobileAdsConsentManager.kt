package com.quavalio.podbbang

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * Gathers the user's ad consent through the User Messaging Platform before the ads SDK starts, and
 * tells whether ads may be requested and whether the privacy options entry is to be shown.
 */
class GoogleMobileAdsConsentManager private constructor(context: Context) {

    private val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    val isPrivacyOptionsRequired: Boolean
        get() = consentInformation.privacyOptionsRequirementStatus ==
            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    /** Updates the consent information, shows the consent form when one is required, then calls back once. */
    fun gatherConsent(activity: Activity, isAdult: Boolean, onConsentGatheringCompleteListener: (FormError?) -> Unit) {
        val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(!isAdult).build()
        consentInformation.requestConsentInfoUpdate(activity, params, {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                onConsentGatheringCompleteListener(formError)
            }
        }, { requestConsentError -> onConsentGatheringCompleteListener(requestConsentError) })
    }

    /**
     * Once the user is verified as an adult, updates the consent information without the under-age
     * tag and shows the consent form when one is now required; calls back once with whether it
     * went through and the error, if any.
     */
    fun updateUserConsentAfterAdultVerification(activity: Activity, onComplete: (Boolean, FormError?) -> Unit) {
        val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()
        consentInformation.requestConsentInfoUpdate(activity, params, {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                onComplete(formError == null, formError)
            }
        }, { requestConsentError -> onComplete(false, requestConsentError) })
    }

    fun showPrivacyOptionsForm(activity: Activity, onConsentFormDismissedListener: ConsentForm.OnConsentFormDismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener)
    }

    companion object {
        @Volatile
        private var instance: GoogleMobileAdsConsentManager? = null

        fun getInstance(context: Context): GoogleMobileAdsConsentManager =
            instance ?: synchronized(this) {
                instance ?: GoogleMobileAdsConsentManager(context.applicationContext).also { instance = it }
            }
    }
}
