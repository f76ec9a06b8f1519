/*
 * Caches Glide LoadPath objects keyed by data, resource and transcode class, and stores a shared
 * EMPTY path when a lookup found none, so callers can tell a cached absence from a miss. Lookups
 * reuse one MultiClassKey through an atomic slot instead of allocating a key per call, while keys
 * stored in the map are always built fresh. Map access is guarded by synchronizing on the map.
 */
package app.registry;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.util.MultiClassKey;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

public class LoadPathCache {

  /**
   * Sentinel whose only decode path has no decoders; put stores it in place of null, and
   * isEmptyLoadPath recognizes it.
   */
  private static final LoadPath<?,?,?> EMPTY =
      new LoadPath<Object, Object, Object>(
          Object.class,
          Object.class,
          Object.class,
          Collections.singletonList(
              new DecodePath<>(Object.class, Object.class, Object.class,
                  Collections.<ResourceDecoder<Object, Object>>emptyList(),
                  new UnitTranscoder<>(), null)),
          null);

  private final androidx.collection.ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new androidx.collection.ArrayMap<>();
  private final AtomicReference<MultiClassKey> reusableKey =
      new AtomicReference<>();

  private MultiClassKey getKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
    // getAndSet(null) hands the spare key to one caller at a time; a concurrent caller finds null
    // and allocates its own key.
    MultiClassKey key = reusableKey.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey();
    }
    key.set(dataClass, resourceClass, transcodeClass);
    return key;
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(
      Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
    MultiClassKey key = getKey(dataClass, resourceClass, transcodeClass);
    LoadPath<?,?,?> result;
    synchronized (cache) {
      result = cache.get(key);
    }
    // The key goes back to the slot only after the lookup, and cached keys are separate objects,
    // so mutating it later leaves the map intact.
    reusableKey.set(key);
    // null means nothing is cached for these classes; EMPTY means a cached absence.
    return (LoadPath<Data, TResource, Transcode>) result;
  }

  public boolean isEmptyLoadPath(LoadPath<?, ?, ?> path) {
    // Relies on equals; EMPTY is the only sentinel instance this class creates.
    return EMPTY.equals(path);
  }

  public void put(
      Class<?> dataClass,
      Class<?> resourceClass,
      Class<?> transcodeClass,
      LoadPath<?, ?, ?> path) {
    synchronized (cache) {
      // A fresh key is stored because the reusable key is mutated by later lookups.
      cache.put(
          new MultiClassKey(dataClass, resourceClass, transcodeClass),
          path == null ? EMPTY : path);
    }
  }
}
