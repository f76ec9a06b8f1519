/*
 * Holds only the total count under "totalCounts", read as a Long.
 */
package comment.model

import com.google.gson.annotations.SerializedName

data class SummaryInfo(
    @SerializedName("totalCounts") val totalCounts: Long
)
