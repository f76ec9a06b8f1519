/*
 * Builds a JSON request body from the prepared settings plus a "comments" array holding one {no,
 * update} object per comment. It reports the constructor's update flag through isUpdate.
 */
package app.comment3

import app.request.base.JsonRequest
import membercomment.MemberCommentListResponse.Reply as Comment
import org.json.JSONArray
import org.json.JSONObject
import settings.PreparedSettings

class CommentRequest(private val update:Boolean,comments: List<Comment>):JsonRequest() {
    init {
         val commentIds = JSONArray()

        for(comment in comments) {
            val commentId = JSONObject()
            commentId.put("no",comment.no)
            // Every entry's update field is 0. The constructor's update flag only changes what
            // isUpdate returns.
            commentId.put("update",0)
            commentIds.put(commentId)
        }
        this.jsonBody = PreparedSettings.get().preparedSet
        // The comment list goes in the body next to the prepared settings.
        this.jsonBody.put("comments", commentIds)
    }

    override fun isUpdate(): Boolean {
        return this.update
    }

}
