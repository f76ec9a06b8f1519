/*
 * Registry of Glide resource decoders grouped under string keys, where the order of keys sets the
 * order in which decoders are returned. keys holds that priority order and entries holds each
 * key's decoders in insertion order. Lookups walk keys and keep every entry whose classes fit the
 * request. All public methods synchronize on the registry, so reordering and adding cannot
 * interleave with a lookup.
 */
package app.registry;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntryRegistry {
  private final List<String> keys = new ArrayList<>();
  private final Map<String, List<Entry<?, ?>>> entries = new HashMap<>();

  /**
   * A new key goes to the end of the priority order; setKeyOrder can move it later.
   */
  private synchronized List<Entry<?, ?>> getOrAddEntryList(String key) {
    if (!keys.contains(key)) {
      keys.add(key);
    }

    List<Entry<?, ?>> entries = this.entries.get(key);
    if (entries == null) {
      entries = new ArrayList<>();
      this.entries.put(key, entries);
    }

    return entries;
  }

  /**
   * The same decoder may be added more than once, and each add makes a separate entry.
   */
  public synchronized <T, R> void add(String key, ResourceDecoder<T, R> decoder, Class<T> dataClass,
      Class<R> resourceClass) {
    List<Entry<?, ?>> entries = getOrAddEntryList(key);
    entries.add(new Entry<>(dataClass, resourceClass, decoder));
  }

  @SuppressWarnings("unchecked")
  public synchronized <T, R> List<ResourceDecoder<T, R>> getDecoders(Class<T> dataClass,
      Class<R> resourceClass) {
    List<ResourceDecoder<T, R>> decoders = new ArrayList<>();
    for (String currentKey : keys) {
      List<Entry<?, ?>> entries = this.entries.get(currentKey);
      // setKeyOrder can list keys that never received an entry list, so a missing list is skipped.
      if (entries == null) {
        continue;
      }
      for (Entry<?, ?> entry : entries) {
        if (entry.handles(dataClass, resourceClass)) {
          decoders.add((ResourceDecoder<T, R>) entry.decoder);
        }
      }
    }
    return decoders;
  }

  @SuppressWarnings("unchecked")
  public synchronized <T, R> List<Class<R>> getResourceClasses(Class<T> dataClass,
      Class<R> resourceClass) {
    List<Class<R>> result = new ArrayList<>();
    for (String currentKey : keys) {
      List<Entry<?, ?>> entries = this.entries.get(currentKey);
      if (entries == null) {
        continue;
      }

      for (Entry<?, ?> entry : entries) {
        // The contains check keeps each resource class once, at the position of its first match.
        if (entry.handles(dataClass, resourceClass)
            && !result.contains(entry.resourceClass)) {
          result.add((Class<R>) entry.resourceClass);
        }
      }
    }

    return result;
  }

  /**
   * Puts the given keys first in {@link #keys}, in the given order, followed by any previously
   * listed keys that were not given.
   */
  public synchronized void setKeyOrder(List<String> userProvidedKeys) {
    // Example: keys [a, b, c] with setKeyOrder([c, x]) become [c, x, a, b]; x stays listed even
    // though it has no entries.
    List<String> previouslyUnspecifiedKeys = new ArrayList<>(keys);
    keys.clear();
    for (String key : userProvidedKeys) {
      keys.add(key);
    }
    for (String key : previouslyUnspecifiedKeys) {
      if (!userProvidedKeys.contains(key)) {
        keys.add(key);
      }
    }
  }

  private static class Entry<T, R> {
    final ResourceDecoder<T, R> decoder;
    private final Class<T> dataClass;
    final Class<R> resourceClass;

    public Entry(Class<T> dataClass, Class<R> resourceClass, ResourceDecoder<T, R> decoder) {
      this.dataClass = dataClass;
      this.resourceClass = resourceClass;
      this.decoder = decoder;
    }

    /**
     * Matches when the registered data class is the requested one or a supertype of it, and the
     * requested resource class is the registered one or a supertype of it. An entry for
     * (InputStream, Bitmap) handles a request for (FileInputStream, Object).
     */
    public boolean handles(Class<?> dataClass, Class<?> resourceClass) {
      return this.dataClass.isAssignableFrom(dataClass)
          && resourceClass.isAssignableFrom(this.resourceClass);
    }
  }
}
