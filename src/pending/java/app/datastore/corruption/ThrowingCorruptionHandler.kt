/*
 * DataStore corruption handler that rethrows the exception, so the read that found the corruption
 * fails.
 */
package app.datastore.corruption

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

class ThrowingCorruptionHandler<T : Any> : CorruptionHandler<T> {
    override suspend fun handleCorruption(exception: CorruptionException) = throw exception
}
