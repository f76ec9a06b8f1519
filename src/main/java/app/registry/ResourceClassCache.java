/*
 * Caches lists of classes keyed by resource, transcode and data class, using the same reusable-key
 * pattern as the load path cache but with no sentinel, so a null from getClasses means nothing was
 * cached.
 */
package app.registry;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.util.MultiClassKey;

public class ResourceClassCache {

  private final AtomicReference<MultiClassKey> reusableKey =
      new AtomicReference<>();
  private final androidx.collection.ArrayMap<MultiClassKey, List<Class<?>>> cache =
      new androidx.collection.ArrayMap<>();

  public List<Class<?>> getClasses(
      Class<?> resourceClass, Class<?> transcodeClass, Class<?> dataClass) {
    MultiClassKey key = reusableKey.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey(resourceClass, transcodeClass, dataClass);
    } else {
      // Argument order must match put, because the key compares the three classes by position.
      key.set(resourceClass, transcodeClass, dataClass);
    }

    List<Class<?>> result;
    synchronized (cache) {
      result = cache.get(key);
    }
    reusableKey.set(key);
    return result;
  }

  public void put(
      Class<?> resourceClass,
      Class<?> transcodeClass,
      Class<?> dataClass,
      List<Class<?>> classes) {
    synchronized (cache) {
      // Stores the given list object itself; a stored null reads back the same as a miss.
      cache.put(new MultiClassKey(resourceClass, transcodeClass, dataClass), classes);
    }
  }
}
