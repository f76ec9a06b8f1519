package banner

import io.reactivex.rxjava3.functions.Function

/**
 * Turns a failed thumbnail-banner load (no banner to show) into a value that is no banner, so the
 * list is still built, without an ad row.
 */
object ThumbNailAdMapper : Function<Throwable, Any> {
    override fun apply(t: Throwable): Any = Unit
}
