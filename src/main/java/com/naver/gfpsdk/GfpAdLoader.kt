/*
 * Exposes UnifiedAdLoader as a public loader whose Builder returns itself from getBuilder, so
 * chained AdLoaderBuilder calls keep the Builder type.
 */
package com.naver.gfpsdk

import ad.mediation.AdParam
import ad.mediation.UnifiedAdApi
import android.content.Context
import androidx.annotation.Keep

@Keep
class GfpAdLoader(unifiedAdApi: UnifiedAdApi) :
    UnifiedAdLoader(unifiedAdApi) {

    @Keep
    class Builder(context: Context, adParam: AdParam) :
        UnifiedAdLoader.AdLoaderBuilder<Builder>(context, adParam) {

        override fun getBuilder(): Builder {
            return this
        }
    }
}
