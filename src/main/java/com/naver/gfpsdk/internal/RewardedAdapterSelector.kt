/*
 * Returns the rewarded adapter class from a provider configuration. ProviderRegistry uses the
 * single instance to build its private rewarded adapter set.
 */
package com.naver.gfpsdk.internal

import com.naver.gfpsdk.mediation.GfpRewardedAdAdapter
import com.naver.gfpsdk.mediation.ProviderConfiguration

class RewardedAdapterSelector private constructor() : (ProviderConfiguration) -> Class<out GfpRewardedAdAdapter>? {
    override fun invoke(config: ProviderConfiguration): Class<out GfpRewardedAdAdapter>? {
        return config.rewardedAdAdapter
    }

    companion object {
        val instance = RewardedAdapterSelector()
    }
}
