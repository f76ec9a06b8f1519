/*
 * Lists the simple native templates, each pairing a lookup key with a layout resource, and builds
 * a binder from a freshly inflated copy of that layout. fromKey picks a template by its key, and
 * createHolder inflates the layout and wraps it.
 */
package com.naver.gfpsdk.internal.mediation.nda

import ad.mediation.AdOptions
import android.view.LayoutInflater
import android.view.ViewGroup
import com.naver.gfpsdk.mediation.nda.R

internal enum class NativeSimpleTemplate(
    val lookupKey: String,
    private val layoutResId: Int,
) : SlotVisualType {
    SHOPPING_LABEL("NORMAL_IMAGE_SHOPPINGLABEL", R.layout.gfp__ad__shopping_label_view_container);

    companion object {
        @JvmStatic
        fun fromKey(key: String?): NativeSimpleTemplate? {
            // Matches on getName, which returns lookupKey, so "NORMAL_IMAGE_SHOPPINGLABEL" gives
            // SHOPPING_LABEL, while a null or other key gives null.
            return values().find { it.getName() == key }
        }
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }

    override fun getName(): String {
        return lookupKey
    }

    fun createHolder(
        parent: ViewGroup,
        nativeAdOptions: AdOptions,
        nativeNormalAd: NativeNormalAd,
    ): NativeSimpleTemplateBinder {
        val context = parent.context
        val layoutInflater = LayoutInflater.from(context)
        // The parent is used only for layout params (attachToRoot false), and the caller attaches
        // the view.
        val view = layoutInflater.inflate(getLayoutId(), parent, false)
        return NativeSimpleTemplateBinder(view, nativeAdOptions, nativeNormalAd)
    }
}
