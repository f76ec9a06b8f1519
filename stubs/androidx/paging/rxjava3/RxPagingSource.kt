// Stands in for androidx.paging:paging-rxjava3 (not served): RxPagingSource, a PagingSource whose pages
// come from an RxJava 3 Single, over paging-runtime 3.5.0 and kotlinx-coroutines-rx3.
package androidx.paging.rxjava3

import androidx.paging.PagingSource
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.await

abstract class RxPagingSource<Key : Any, Value : Any> : PagingSource<Key, Value>() {

    /** Loads one page; the Single's result (a Page or an Error) is what the pager gets. */
    abstract fun loadSingle(params: LoadParams<Key>): Single<LoadResult<Key, Value>>

    final override suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value> = loadSingle(params).await()
}
