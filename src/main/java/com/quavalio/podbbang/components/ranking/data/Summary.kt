/*
 * Carries the totalCount field of a ranking page's summary, read from JSON.
 */
package com.quavalio.podbbang.components.ranking.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Summary(
    @SerializedName("totalCount")
    val totalCount: Int
) : Parcelable
