/*
 * Supplies an ad label style in which only the text is set: every color getter returns null and
 * isBold returns false.
 */
package com.naver.gfpsdk.internal

import android.content.Context
import ad.mediation.ButtonStyle

/**
 * Provide default ad label options
 */
data class DefaultLabelOption(
    @JvmField val text: String
) : ButtonStyle {

    override fun getText(): String = text

    override fun getHighlightedBgColor(): Int? = null

    override fun isBold(): Boolean = false

    override fun getTextColor(context: Context): Int? = null

    override fun getBgColor(context: Context): Int? = null

    override fun getBorderColor(context: Context): Int? = null
}
