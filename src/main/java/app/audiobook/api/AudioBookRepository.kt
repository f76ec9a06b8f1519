/*
 * Wraps the audiobook service so that each call subscribes on Schedulers.io(). It builds the
 * comma-separated "with" list for detail requests and turns the JSON replies of review writes into
 * a single Int, which is -1 when the expected field is missing.
 */
package app.audiobook.api

import com.quavalio.podbbang.components.audiobook.data.AudioBook
import com.quavalio.podbbang.components.audiobook.data.ReviewPaging
import com.quavalio.podbbang.module.network.NetworkModule
import app.rx.schedulers.Schedulers
import io.reactivex.rxjava3.core.Single
import java.util.HashMap

class AudioBookRepository {
    private val api = NetworkModule.audioBookService

    fun getAudioBook(castId: String,
                     freeEpisode: Boolean = true,
                     notification: Boolean = true,
                     totalDuration: Boolean = true
): Single<AudioBook> {
        // Joins the enabled flags in a fixed order with commas between them. For example,
        // freeEpisode and totalDuration alone give "freeEpisode,totalDuration", and all three
        // false leave the builder empty.
        val param: StringBuilder? = StringBuilder()

        if (freeEpisode) {
            param?.append("freeEpisode")
        }

        if (notification) {
            if (param?.isNotEmpty() == true) {
                param?.append(",")
            }
            param?.append("useNotification")
        }

        if (totalDuration) {
            if (param?.isNotEmpty() == true) {
                param?.append(",")
            }
            param?.append("totalDuration")
        }

        // An empty list is sent as null, which Retrofit leaves out of the query instead of sending
        // an empty with value.
        return api.getAudioBook(castId, if (param?.isEmpty() == true) null else param.toString()).subscribeOn(Schedulers.io())
    }

    fun postReview(castId: String, message: String, score: Int): Single<Int> {
        val body: HashMap<String, Any> = HashMap()
        body["message"] = message
        body["score"] = score
        // Yields the new review's id from the reply, or -1 when the reply has no id field.
        return api.postReview(castId, body).subscribeOn(Schedulers.io())
                .map { t -> if (t.asJsonObject.has("id")) t.asJsonObject["id"].asInt else -1 }
    }

    fun updateReview(castId: String, reviewId: String, message: String, score: Int): Single<Int> {
        val body: HashMap<String, Any> = HashMap()
        body["message"] = message
        body["score"] = score
        // Yields the reply's success field as an Int, or -1 when it is absent. deleteReviewResult
        // below reads its reply the same way.
        return api.updateReview(castId, reviewId, body).subscribeOn(Schedulers.io())
                .map { t -> if (t.asJsonObject.has("success")) t.asJsonObject["success"].asInt else -1 }
    }

    fun deleteReviewResult(castId: String, reviewId: String): Single<Int> {
        return api.deleteReview(castId, reviewId).subscribeOn(Schedulers.io())
                .map { t -> if (t.asJsonObject.has("success")) t.asJsonObject["success"].asInt else -1 }
    }

    fun getReviews(castId: String, offset: Int, limit: Int): Single<ReviewPaging> {
        return api.getReviews(castId, offset, limit).subscribeOn(Schedulers.io())
    }
}
