// Stand-ins for the OM SDK's static init helpers that app.analytics.Tracker calls on activation (the
// vendored copy lacks them). Each keeps the application context it is initialized with.
package util

import android.content.Context

object ContextUtils {
    var context: Context? = null
        private set
    @JvmStatic fun init(context: Context) { this.context = context.applicationContext }
}

object ContextSetup {
    var context: Context? = null
        private set
    @JvmStatic fun init(context: Context) { this.context = context.applicationContext }
}

object ContextDefaults {
    var context: Context? = null
        private set
    @JvmStatic fun init(context: Context) { this.context = context.applicationContext }
}
