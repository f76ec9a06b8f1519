/*
 * Pairs an Android context with one provider's data from an ad response.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import com.naver.gfpsdk.internal.AdResponse

data class SignalData(
    val context: Context,
    val provider: AdResponse.ProviderData
)
