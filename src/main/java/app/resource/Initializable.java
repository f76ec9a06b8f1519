package app.resource;

/**
 * A resource with a method to be called to initialize it.
 */
public interface Initializable {
  /**
   * Declares no checked exceptions, so implementations can only fail with unchecked ones.
   */
  void initialize();
}
