// Stand-ins for the OM SDK's internal init helpers that app.analytics.Tracker calls on activation (the
// vendored copy lacks them). Each keeps the application context it is initialized with.
package internal

import android.content.Context

object ContextManager {
    @JvmStatic fun getInstance() = this
    var context: Context? = null
        private set
    fun init(context: Context) { this.context = context.applicationContext }
}

object ContextRegistry {
    @JvmStatic fun getInstance() = this
    var context: Context? = null
        private set
    fun init(context: Context) { this.context = context.applicationContext }
}

object ContextStore {
    @JvmStatic fun getInstance() = this
    var context: Context? = null
        private set
    fun init(context: Context) { this.context = context.applicationContext }
}

object ContextHolder {
    @JvmStatic fun getInstance() = this
    var context: Context? = null
        private set
    fun init(context: Context) { this.context = context.applicationContext }
}
