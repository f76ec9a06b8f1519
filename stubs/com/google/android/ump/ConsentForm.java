// Stand-in for the User Messaging Platform (consent) SDK: consent counts as obtained and no form is required.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener { void onConsentFormDismissed(FormError error); }
}
