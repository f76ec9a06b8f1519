/*
 * Models a pinned comment read by Gson, carrying most of Comment's keys plus replies and
 * replyCount, but no parent, episode, live, mention or image keys. Unlike Comment, every property
 * is nullable and defaults to null, so a partial object still maps to an instance.
 */
package comment.model

import com.google.gson.annotations.SerializedName

/**
 * Replies are typed List<Any>, so Gson fills them with generic maps and lists rather than Comment
 * objects. replyCount is a separate key, not computed from replies.
 */
data class PinnedComment(
    @SerializedName("best") val best: String? = null,
    @SerializedName("bgcolor") val bgcolor: String? = null,
    @SerializedName("castNo") val castNo: String? = null,
    @SerializedName("comment") val comment: String? = null,
    @SerializedName("commentBgColor") val commentBgColor: String? = null,
    @SerializedName("date") val date: String? = null,
    @SerializedName("hatesCount") val hatesCount: Int? = null,
    @SerializedName("isHate") val isHate: Boolean? = null,
    @SerializedName("isLike") val isLike: Boolean? = null,
    @SerializedName("isSecret") val isSecret: Boolean? = null,
    @SerializedName("likesCount") val likesCount: Int? = null,
    @SerializedName("no") val no: String? = null,
    @SerializedName("profileImage") val profileImage: String? = null,
    @SerializedName("profileName") val profileName: String? = null,
    @SerializedName("profileNo") val profileNo: String? = null,
    @SerializedName("relatedContentId") val relatedContentId: String? = null,
    @SerializedName("relatedContentTitle") val relatedContentTitle: String? = null,
    @SerializedName("replies") val replies: List<Any>? = null,
    @SerializedName("replyCount") val replyCount: Int? = null,
    @SerializedName("state") val state: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("update") val update: String? = null
)
