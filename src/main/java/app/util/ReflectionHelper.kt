/*
 * Wraps Java reflection lookups and calls so that callers get null instead of an exception. Every
 * method first returns null at once if CrashShieldHandler marks this object as crashing. Expected
 * failures return null quietly; any other Throwable goes to CrashShieldHandler first. A Class from
 * either lookup feeds the method lookups, and their Method feeds invokeMethod.
 */
package app.util

import android.content.Context
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * リフレクション呼び出しをまとめたユーティリティ。
 * `Class.forName` / `loadClass` / `getDeclaredMethod` / `getMethod` / `invoke` を包み、
 * 失敗時は例外を投げずに null を返す。
 */
object ReflectionHelper {

    @JvmStatic
    fun findClassByName(className: String): Class<*>? {
        if (CrashShieldHandler.isObjectCrashing(this::class.java)) return null
                try {
            return Class.forName(className)
        } catch (e: ClassNotFoundException) {
            return null
                } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this::class.java)
            return null
        }
    }

    @JvmStatic
    fun loadClassFromContext(context: Context, className: String): Class<*>? {
        if (CrashShieldHandler.isObjectCrashing(this::class.java)) return null
                try {
            // Uses the context's class loader, so it can find classes that Class.forName would
            // miss, because Class.forName uses the caller's own loader.
            return context.classLoader.loadClass(className)
        } catch (e: ClassNotFoundException) {
            return null
                } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this::class.java)
            return null
        }
    }

    @JvmStatic
    fun findDeclaredMethod(clazz: Class<*>, methodName: String, vararg args: Class<*>): Method? {
        if (CrashShieldHandler.isObjectCrashing(this::class.java)) return null
                try {
            // getDeclaredMethod finds methods of any visibility declared on clazz itself, but not
            // inherited ones.
            return clazz.getDeclaredMethod(methodName, *args)
        } catch (e: NoSuchMethodException) {
            return null
                } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this::class.java)
            return null
        }
    }

    @JvmStatic
    fun findPublicMethod(clazz: Class<*>, methodName: String, vararg args: Class<*>): Method? {
        if (CrashShieldHandler.isObjectCrashing(this::class.java)) return null
                try {
            // getMethod finds only public methods, including those inherited from superclasses and
            // interfaces.
            return clazz.getMethod(methodName, *args)
        } catch (e: NoSuchMethodException) {
            return null
                } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this::class.java)
            return null
        }
    }

    @JvmStatic
    fun invokeMethod(clazz: Class<*>, method: Method, target: Any?, vararg args: Any?): Any? {
        if (CrashShieldHandler.isObjectCrashing(this::class.java)) return null
                try {
            // A non-null target of the wrong type makes cast throw ClassCastException, which
            // reaches the Throwable branch. A null target passes through for static methods.
            val t = if (target != null) clazz.cast(target) else target
            return method.invoke(t, *args)
        } catch (e: IllegalAccessException) {
            return null
        } catch (e: InvocationTargetException) {
            // An exception thrown by the invoked method itself is swallowed here, so null can also
            // mean a failed call.
            return null
                } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this::class.java)
            return null
        }
    }
}
