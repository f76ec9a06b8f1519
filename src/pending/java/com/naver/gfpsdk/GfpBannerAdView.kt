/*
 * A banner ad view whose mutable ad parameter is built from the banner ad options, with null as
 * the second argument.
 */
package com.naver.gfpsdk

import android.content.Context
import ad.mediation.AdParam
import adparam.MutableAdParam

class GfpBannerAdView : GfpBannerAdViewBase {
    constructor(context: Context, adParam: AdParam) : super(context, adParam)

    constructor(context: Context, adParam: AdParam, adMediator: AdMediator) : super(context, adParam, adMediator)

    override fun getMutableParam(): MutableAdParam {
        return MutableAdParam(getBannerAdOptions(), null)
    }
}
