package vh

object ClassLoaders {
    /**
     * The named class when it extends [superclass], else null; a missing class throws
     * ClassNotFoundException.
     */
    @JvmStatic
    fun <T> loadSubclass(name: String, superclass: Class<T>): Class<out T>? {
        val loaded = Class.forName(name)
        return if (superclass.isAssignableFrom(loaded)) loaded.asSubclass(superclass) else null
    }
}
