// Stands in for androidx.paging:paging-rxjava3 (not served): a Pager's pages as a Flowable or an Observable.
@file:JvmName("PagingRx")

package androidx.paging.rxjava3

import androidx.paging.Pager
import androidx.paging.PagingData
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.rx3.asFlowable
import kotlinx.coroutines.rx3.asObservable

val <Key : Any, Value : Any> Pager<Key, Value>.flowable: Flowable<PagingData<Value>>
    get() = flow.conflate().asFlowable()

val <Key : Any, Value : Any> Pager<Key, Value>.observable: Observable<PagingData<Value>>
    get() = flow.conflate().asObservable()
