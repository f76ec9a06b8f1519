package app.resource;

/**
 * Z ties get() to getResourceClass(), which must return Class<Z>.
 */
public interface Resource<Z> {
  /**
   * Returns the {@link java.lang.Class} of the wrapped resource.
   */
  Class<Z> getResourceClass();

  /**
   * The wrapped resource.
   */
  Z get();

  /**
   * Returns the size of the wrapped resource.
   */
  int getSize();

  /**
   * Recycles the wrapped resource.
   */
  void recycle();
}
