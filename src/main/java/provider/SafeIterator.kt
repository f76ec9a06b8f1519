package provider

import app.logging.AdsLog

/**
 * Iterator that yields null instead of throwing when an element fails to load.
 */
internal class SafeIterator<T>(unsafe: Iterator<T?>) : Iterator<T?> {

  private val iterator: Iterator<T> = unsafe as Iterator<T>

  override fun hasNext(): Boolean {
    return iterator.hasNext()
  }

  override fun next(): T? {
    // runCatching catches any Throwable, including errors, so one failing provider becomes null.
    return iterator.runCatching {
      next()
    }.onFailure {
      AdsLog.i("VideoPlayerProvider", "failed to create provider. error=%s", it)
    }.getOrNull()
  }
}
