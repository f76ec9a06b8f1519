/*
 * Abstract base for a cast, with the JSON key for each field given by SerializedName. It declares
 * Parcelable but implements none of its methods, so each concrete subclass must supply
 * writeToParcel, describeContents and a CREATOR.
 */
package com.quavalio.podbbang.components.cast.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

abstract class Cast(
    @SerializedName("id")
    var id: String,
    @SerializedName("type")
    var type: String,
    @SerializedName("title")
    var title: String?,
    @SerializedName("description")
    val description: String,
    @SerializedName("image")
    var image: String?,
    @SerializedName("copyright")
    val copyright: String,
    @SerializedName("episodeCount")
    val episodeCount: Int,
    @SerializedName("subscribeCount")
    val subscribeCount: Int,
    @SerializedName("likeCount")
    val likeCount: Int,
    @SerializedName("isFree")
    private val isFree: Boolean,
    @SerializedName("canLike")
    var canLike: Boolean,
    @SerializedName("canSubscribe")
    var canSubscribe: Boolean,
    @SerializedName("useNotification")
    var useNotification: Boolean?,
    @SerializedName("useReport")
    private val useReport: Boolean,
    @SerializedName("communityId")
    val communityId: String,
    @SerializedName("totalDuration")
    val totalDuration: Int
) : Parcelable {
}
