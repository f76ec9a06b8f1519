/*
 * Opens app-private SharedPreferences by name, using a fixed preference name for the flag store.
 */
package app.diagnostics

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences 유틸리티
 *
 */
object SharedPrefsHelper {

    @JvmStatic
    fun getFlagPreferences(context: Context): SharedPreferences {
        return getPreferences(context, "com.naver.ads.flags")
    }

    @JvmStatic
    fun getPreferences(context: Context, preferenceName: String): SharedPreferences {
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
    }
}
