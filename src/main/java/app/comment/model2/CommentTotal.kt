package app.comment.model2

import com.google.gson.annotations.SerializedName

/** The answer of /comment/counts: the number of comments of a channel, episode, playlist or notice. */
data class CommentTotal(
    @SerializedName("total") val total: Int? = null
)
