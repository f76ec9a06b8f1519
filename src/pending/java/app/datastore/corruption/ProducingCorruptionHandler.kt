/*
 * DataStore corruption handler that replaces unreadable data with whatever the supplied function
 * builds from the corruption exception.
 */
package app.datastore.corruption

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

class ProducingCorruptionHandler<T : Any>(private val produceNewData: (CorruptionException) -> T) : CorruptionHandler<T> {
    override suspend fun handleCorruption(exception: CorruptionException) = produceNewData(exception)
}
