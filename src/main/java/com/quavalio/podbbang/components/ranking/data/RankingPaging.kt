/*
 * Wraps one page of ranking results: a createdAt value, the RankEntity list, a next value, and a
 * Summary holding the total count.
 */
package com.quavalio.podbbang.components.ranking.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class RankingPaging(
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("data")
    val data: List<RankEntity>,
    @SerializedName("next")
    val next: String,
    @SerializedName("summary")
    val summary: Summary
) : Parcelable
