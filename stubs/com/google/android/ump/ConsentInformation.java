// Stand-in for the User Messaging Platform (consent) SDK: consent counts as obtained and no form is required.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {
    int CONSENT_STATUS_NOT_REQUIRED = 1;

    enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    interface OnConsentInfoUpdateSuccessListener { void onConsentInfoUpdateSuccess(); }

    interface OnConsentInfoUpdateFailureListener { void onConsentInfoUpdateFailure(FormError error); }

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure);

    int getConsentStatus();

    boolean canRequestAds();

    PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus();
}
