package com.naver.ads.internal.video

/**
 * An ad that carries its VAST <AdVerifications> (see AdVerification) and can send the
 * verificationNotExecuted trackers of one vendor's <Verification>, with macros (e.g. REASON)
 * filled in through TrackingUrlSender. The resolved ads the parser builds today
 * (DefaultResolvedAd.AdWithCreatives) do not carry verifications yet, so none implements it.
 */
interface VerificationTrackable {
    fun trackVerificationNotExecuted(vendor: String, macros: Map<String, String>)
}
