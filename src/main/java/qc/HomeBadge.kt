/*
 * Holds the per-tab badge settings parsed from JSON: six optional sections, each bound by its
 * SerializedName key to a pair of flags.
 */
package qc

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin adds a no-arg constructor, and a key missing from the
 * JSON leaves its section null.
 */
data class HomeBadge(
    @SerializedName("audiobook") val audiobook: Audiobook? = null,
    @SerializedName("community") val community: Community? = null,
    @SerializedName("home") val home: Home? = null,
    @SerializedName("magazine") val magazine: Magazine? = null,
    @SerializedName("mypage") val mypage: Mypage? = null,
    @SerializedName("ranking") val ranking: Ranking? = null
) {


    /**
     * All six nested types carry the same two nullable flags, and a null flag means the key was
     * absent, which is not the same as false.
     */
    data class Audiobook(
        @SerializedName("badge") var badge: Boolean? = null,
        @SerializedName("display") var display: Boolean? = null
    )

    data class Community(
        @SerializedName("badge") var badge: Boolean? = null,
        @SerializedName("display") var display: Boolean? = null
    )

    data class Home(
        @SerializedName("badge") var badge: Boolean? = null,
        @SerializedName("display") var display: Boolean? = null
    )


    data class Magazine(
        @SerializedName("badge") var badge: Boolean? = null,
        @SerializedName("display") var display: Boolean? = null
    )

    data class Mypage(
        @SerializedName("badge") var badge: Boolean? = null,
        @SerializedName("display") var display: Boolean? = null
    )

    data class Ranking(
        @SerializedName("badge") var badge: Boolean? = null,
        @SerializedName("display") var display: Boolean? = null
    )
}
