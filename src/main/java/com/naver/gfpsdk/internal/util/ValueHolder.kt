package com.naver.gfpsdk.internal.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A local variable's delegate holding one value, null until set (e.g. while parsing an element). */
class ValueHolder<T> : ReadWriteProperty<Any?, T?> {
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        this.value = value
    }
}
