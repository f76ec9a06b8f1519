/*
 * Describes one ranked entry as read from JSON: display fields, an optional CategoryEntity, a
 * subscriber count, its rank and rank change, and nullable flags. All twelve properties are
 * mutable vars, and @Parcelize parcels each of them.
 */
package com.quavalio.podbbang.components.ranking.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavalio.podbbang.components.cast.data.CategoryEntity
import kotlinx.parcelize.Parcelize

@Parcelize
data class RankEntity(
    @SerializedName("id")
    var id: String,

    @SerializedName("type")
    var type: String?,

    @SerializedName("title")
    var title: String,
    @SerializedName("image")
    var image: String,

    @SerializedName("category")
    var category: CategoryEntity?,

    @SerializedName("copyright")
    var copyright: String,
    @SerializedName("subscribeCount")
    var subscribeCount: Int,
    @SerializedName("rank")
    var rank: Int,
    @SerializedName("rankChange")
    var rankChange: String?,

    @SerializedName("onAir")
    var onAir: Boolean?,
    @SerializedName("isAdultOnly")
    var isAdultOnly: Boolean?,

    @SerializedName("updatedAt")
    var updatedAt: String?
) : Parcelable {
    /**
     * The no-argument form gives empty strings for required text, zero for subscribeCount and
     * rank, and null for most nullable fields. Only rankChange gets an empty string instead of
     * null.
     */
    constructor() : this(
        id = "",
        type = null,
        title = "",
        image = "",
        category = null,
        copyright = "",
        subscribeCount = 0,
        rank = 0,
        rankChange = "",
        onAir = null,
        isAdultOnly = null,
        updatedAt = null
    )
}
