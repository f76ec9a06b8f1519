/*
 * Pairs a list of Comment records under "data" with an optional summary that holds the total
 * count.
 */
package comment.model

import com.google.gson.annotations.SerializedName

data class ReplymentApiResponse(
    @SerializedName("data") val data: List<Comment> = emptyList(),
    @SerializedName("summary") val summary: SummaryInfo? = null,
)
