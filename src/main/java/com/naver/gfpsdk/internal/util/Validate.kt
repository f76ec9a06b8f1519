/*
 * Wraps the shared Preconditions checks with the SDK's default messages. It adds a strict
 * greater-than check, a main-thread guard and permission queries. @JvmOverloads lets Java callers
 * omit the message.
 */
package com.naver.gfpsdk.internal.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import util.Preconditions

/**
 * Argument and state checks of the SDK: each returns the checked value or throws with the given
 * message.
 */
object Validate {

    @JvmStatic
    @JvmOverloads
    fun <T> checkNotNull(value: T?, message: String? = null): T = Preconditions.checkNotNull(value, message)

    @JvmStatic
    @JvmOverloads
    fun checkState(condition: Boolean, message: String? = null) = Preconditions.checkState(condition, message)

    /**
     * A null message falls back to the default text, whether it is omitted or passed explicitly.
     */
    @JvmStatic
    @JvmOverloads
    fun checkStringNotBlank(value: String?, message: String? = null): String =
        Preconditions.checkNotBlank(value, message ?: "String is null or blank.")

    @JvmStatic
    fun <T : Comparable<T>> checkGreaterThan(value: T, min: T, message: String?): T {
        // The check is strict, so equal values fail. For example, checkGreaterThan(0, 0, null)
        // throws "0 is not greater than 0.".
        if (value <= min) throw IllegalArgumentException(message ?: "$value is not greater than $min.")
        return value
    }

    @JvmStatic
    @JvmOverloads
    fun <T : Collection<*>> checkCollectionNotEmpty(value: T?, message: String? = null): T =
        Preconditions.checkNotEmpty(value, message ?: "Collection is null or empty.")

    /**
     * A worker thread without a looper gets null from myLooper, which differs from the main
     * looper, so the check passes.
     */
    @JvmStatic
    fun checkNotMainThread() =
        Preconditions.checkState(Looper.myLooper() != Looper.getMainLooper(), "This method cannot be called on the main thread.")

    /**
     * Either fine or coarse location is enough.
     */
    @JvmStatic
    fun hasLocationPermission(context: Context?): Boolean =
        hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
            hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)

    @JvmStatic
    fun hasReadPhonePermission(context: Context?): Boolean =
        hasPermission(context, Manifest.permission.READ_PHONE_STATE)

    /**
     * A null context yields null here, which never equals PERMISSION_GRANTED, so it counts as not
     * granted.
     */
    private fun hasPermission(context: Context?, permission: String): Boolean =
        context?.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
}
