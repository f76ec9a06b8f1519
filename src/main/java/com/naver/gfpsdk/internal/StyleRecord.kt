/*
 * Describes how an ad element is drawn (colors, alpha, corner radius, margins, shadow, maximum
 * width and a gravity bit mask). It converts that description from JSON, to and from parcels, and
 * into an Android gravity value. from fills missing fields with defaults instead of failing. The
 * parcel writer and CREATOR must list the sixteen fields in the same order. resolveGravity turns
 * the JSON mask into Gravity flags through GRAVITY_MAP.
 */
package com.naver.gfpsdk.internal

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import jsonconvert.JsonConverter
import org.json.JSONObject

data class StyleRecord(val bgColor: String?,
                  val textColor: String?,
                  val alpha: Float,
                  val radius: Int,
                  val leftMargin: Int,
                  val topMargin: Int,
                  val rightMargin: Int,
                  val bottomMargin: Int,
                  val shadowColor: String?,
                  val shadowAlpha: Float,
                  val shadowX: Int,
                  val shadowY: Int,
                  val shadowBlur: Int,
                  val shadowSpread: Int,
                  val maxWidth: Int,
                  val gravity: Int) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Field order here is the wire format, and CREATOR reads each value back in exactly this
     * sequence. Reordering, adding or removing a field on only one side shifts every later value.
     * Null color strings are allowed.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(bgColor)
        out.writeString(textColor)
        out.writeFloat(alpha)
        out.writeInt(radius)
        out.writeInt(leftMargin)
        out.writeInt(topMargin)
        out.writeInt(rightMargin)
        out.writeInt(bottomMargin)
        out.writeString(shadowColor)
        out.writeFloat(shadowAlpha)
        out.writeInt(shadowX)
        out.writeInt(shadowY)
        out.writeInt(shadowBlur)
        out.writeInt(shadowSpread)
        out.writeInt(maxWidth)
        out.writeInt(gravity)
    }

    /**
     * Keeps every JSON flag whose bits are all set in gravity, maps it to its Android value, and
     * ORs the results. Example: gravity 5 (1|4) gives LEFT or TOP. Gravity 48 matches 16, 32 and
     * 48 together. When none of the mapped bits is set (for example 0), the list is empty and
     * the result is Gravity.NO_GRAVITY.
     */
    fun resolveGravity(): Int {
        // Each map entry is flipped to (Android value, JSON flag) and kept if the flag's bits are
        // a subset of gravity; the kept Android values are then ORed. Example: gravity 17 (16|1)
        // keeps 1 and 16 and gives LEFT | CENTER_HORIZONTAL.
        return GRAVITY_MAP.mapNotNull { (k, v) -> (v to k).takeIf { (it.second and gravity) == it.second } }.map { it.first }.fold(Gravity.NO_GRAVITY) { a, i -> a or i }
    }

    companion object : JsonConverter<StyleRecord> {
        /**
         * Missing colors come back as empty strings and missing integers as 0. An alpha or
         * shadowAlpha that is missing or can't be parsed as a float falls back to 1f; for instance
         * "0.5" gives 0.5 and "abc" gives 1. A null object gives null.
         */
        override fun from(obj: JSONObject?): StyleRecord? =
            obj?.let {
                runCatching {
                    StyleRecord(
                        it.optString("bgColor"),
                        it.optString("textColor"),
                        it.optString("alpha").toFloatOrNull() ?: 1f,
                        it.optInt("radius"),
                        it.optInt("leftMargin"),
                        it.optInt("topMargin"),
                        it.optInt("rightMargin"),
                        it.optInt("bottomMargin"),
                        it.optString("shadowColor"),
                        it.optString("shadowAlpha").toFloatOrNull() ?: 1f,
                        it.optInt("shadowX"),
                        it.optInt("shadowY"),
                        it.optInt("shadowBlur"),
                        it.optInt("shadowSpread"),
                        it.optInt("maxWidth"),
                        it.optInt("gravity")
                    )
                }.getOrNull()
            }

        @JvmField
        val CREATOR: Parcelable.Creator<StyleRecord> = object : Parcelable.Creator<StyleRecord> {
            // Color strings come back as null here when null was written, whereas from never
            // produces null for them.
            override fun createFromParcel(parcel: Parcel): StyleRecord = StyleRecord(
                bgColor = parcel.readString(),
                textColor = parcel.readString(),
                alpha = parcel.readFloat(),
                radius = parcel.readInt(),
                leftMargin = parcel.readInt(),
                topMargin = parcel.readInt(),
                rightMargin = parcel.readInt(),
                bottomMargin = parcel.readInt(),
                shadowColor = parcel.readString(),
                shadowAlpha = parcel.readFloat(),
                shadowX = parcel.readInt(),
                shadowY = parcel.readInt(),
                shadowBlur = parcel.readInt(),
                shadowSpread = parcel.readInt(),
                maxWidth = parcel.readInt(),
                gravity = parcel.readInt()
            )

            override fun newArray(size: Int): Array<StyleRecord?> = arrayOfNulls(size)
        }

        // Gravity bit flags from the style JSON mapped to Android gravity values
        @SuppressLint("RtlHardcoded")
        val GRAVITY_MAP = mapOf(
            1 to Gravity.LEFT,
            2 to Gravity.RIGHT,
            4 to Gravity.TOP,
            8 to Gravity.BOTTOM,
            16 to Gravity.CENTER_HORIZONTAL,
            32 to Gravity.CENTER_VERTICAL,
            48 to Gravity.CENTER
        )
    }
}
