/*
 * Three exception kinds, each with a default message when none is given. checkNotNull,
 * requireNonNull and nonNull throw NullPointerException. requireNotNull, requireResult,
 * checkArgument and the empty and blank checks throw IllegalArgumentException. checkState, check
 * and the thread checks throw IllegalStateException. @JvmOverloads gives Java callers a form
 * without the message.
 */
package util

import android.os.Looper

/**
 * Argument and state checks: each throws with the given message when its condition fails and
 * otherwise returns the checked value.
 */
/** This value; an IllegalArgumentException with message when it is null. */
fun <T> T?.requireNotNullValue(message: String): T = Preconditions.requireNotNull(this, message)

object Preconditions {
    @JvmStatic
    @JvmOverloads
    fun <T> checkNotNull(value: T?, message: String? = null): T =
        value ?: throw NullPointerException(message ?: "Value is null.")

    @JvmStatic
    @JvmOverloads
    fun <T> requireNonNull(value: T?, message: String? = null): T = checkNotNull(value, message)

    @JvmStatic
    @JvmOverloads
    fun <T> nonNull(value: T?, message: String? = null): T = checkNotNull(value, message)

    @JvmStatic
    @JvmOverloads
    fun <T> requireNotNull(value: T?, message: String? = null): T =
        value ?: throw IllegalArgumentException(message ?: "Required value was null.")

    @JvmStatic
    @JvmOverloads
    fun <T> requireResult(result: Any?, message: String? = null): T {
        // The cast to T is unchecked: with a wrong T nothing fails here, and the
        // ClassCastException comes where the caller uses the value.
        @Suppress("UNCHECKED_CAST")
        return requireNotNull(result, message) as T
    }

    @JvmStatic
    @JvmOverloads
    fun checkArgument(expression: Boolean, message: String? = null) {
        if (!expression) throw IllegalArgumentException(message ?: "Invalid argument.")
    }

    @JvmStatic
    @JvmOverloads
    fun checkState(expression: Boolean, message: String? = null) {
        if (!expression) throw IllegalStateException(message ?: "Invalid state.")
    }

    @JvmStatic
    @JvmOverloads
    fun check(expression: Boolean, message: String? = null) = checkState(expression, message)

    @JvmStatic
    @JvmOverloads
    fun checkNotEmpty(value: String?, message: String? = null): String {
        // isNullOrEmpty lets the compiler treat value as non-null after the throw. "" throws, but
        // " " passes, unlike checkNotBlank.
        if (value.isNullOrEmpty()) throw IllegalArgumentException(message ?: "Value is empty.")
        return value
    }

    @JvmStatic
    @JvmOverloads
    fun <C : Collection<*>> checkNotEmpty(value: C?, message: String? = null): C {
        // Both null and an empty collection throw; a collection holding only nulls passes.
        if (value.isNullOrEmpty()) throw IllegalArgumentException(message ?: "Collection is empty.")
        return value
    }

    @JvmStatic
    @JvmOverloads
    fun requireNotEmpty(value: String?, message: String? = null): String = checkNotEmpty(value, message)

    @JvmStatic
    @JvmOverloads
    fun checkNotBlank(value: String?, message: String? = null): String {
        if (value.isNullOrBlank()) throw IllegalArgumentException(message ?: "Value is blank.")
        return value
    }

    @JvmStatic
    fun checkMainThread() {
        // A background thread without a looper has a null myLooper, so this throws there and
        // checkNotMainThread passes.
        checkState(Looper.myLooper() == Looper.getMainLooper(), "Must be called on the main thread.")
    }

    @JvmStatic
    fun checkNotMainThread() {
        checkState(Looper.myLooper() != Looper.getMainLooper(), "Must not be called on the main thread.")
    }
}
