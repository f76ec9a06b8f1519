/*
 * Groups a default and a dark StyleRecord with an optional nested StyleSet used for premium
 * results, and picks the record to draw with. The JSON and parcel forms both recurse into the
 * nested set, so nesting ends only where a "rich" entry or presence flag is absent.
 */
package com.naver.gfpsdk.internal

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.naver.gfpsdk.mediation.NativeAdResolveResult
import jsonconvert.JsonConverter
import ad.mediation.AdapterProvider
import ad.mediation.ClickableViewFinder
import org.json.JSONObject

data class StyleSet(val defaultStyle: StyleRecord?, val darkStyle: StyleRecord?, val richStyle: StyleSet?) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Each part is a 0/1 presence flag followed by its data. CREATOR reads the three parts in this
     * same order, and the rich part recurses through StyleSet's own writer.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (defaultStyle == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            defaultStyle.writeToParcel(out, flags)
        }
        if (darkStyle == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            darkStyle.writeToParcel(out, flags)
        }
        if (richStyle == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            richStyle.writeToParcel(out, flags)
        }
    }

    override fun toString(): String = "Style(default=$defaultStyle, dark=$darkStyle, rich=$richStyle)"

    companion object : JsonConverter<StyleSet> {
        @JvmField
        val CREATOR: Parcelable.Creator<StyleSet> = object : Parcelable.Creator<StyleSet> {
            override fun createFromParcel(parcel: Parcel): StyleSet = StyleSet(
                defaultStyle = if (parcel.readInt() == 0) null else StyleRecord.CREATOR.createFromParcel(parcel),
                darkStyle = if (parcel.readInt() == 0) null else StyleRecord.CREATOR.createFromParcel(parcel),
                richStyle = if (parcel.readInt() != 0) StyleSet.CREATOR.createFromParcel(parcel) else null,
            )

            override fun newArray(size: Int): Array<StyleSet?> = arrayOfNulls(size)
        }

        /**
         * A missing or unparseable default or dark entry becomes a null record instead of failing
         * the whole set. The nested set is parsed by calling this same converter again.
         */
        override fun from(obj: JSONObject?): StyleSet? =
            obj?.let {
                runCatching {
                    StyleSet(
                        StyleRecord.from(it.optJSONObject("default")),
                        StyleRecord.from(it.optJSONObject("dark")),
                        from(it.optJSONObject("rich")),
                    )
                }.getOrNull()
            }

        /**
         * The dark style is used only when isDarkMode reports true and a dark record exists.
         * Otherwise the default is returned, which may itself be null.
         */
        fun StyleSet.resolveStyle(context: Context, theme: AdapterProvider): StyleRecord? {
            val darkModeOn = ClickableViewFinder.isDarkMode(theme.adapter, context)
            return when {
                darkModeOn && darkStyle != null -> darkStyle
                else -> defaultStyle
            }
        }

        /**
         * A PREMIUM result with a nested set uses only that set's own dark/default choice, with no
         * fallback to this set's records. It can therefore return null even when defaultStyle is
         * set.
         */
        fun StyleSet.resolveStyleForResult(context: Context, theme: AdapterProvider, resolveResult: NativeAdResolveResult): StyleRecord? {
            return when {
                resolveResult == NativeAdResolveResult.PREMIUM && richStyle != null -> richStyle.resolveStyle(context, theme)
                else -> resolveStyle(context, theme)
            }
        }
    }
}
