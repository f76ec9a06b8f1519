package app.media;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.common.collect.SortedSetMultimap;

import java.util.Collection;
import java.util.Set;

/**
 * The put methods call removeAll, the replace ones replaceValues, the getters get. Only the
 * declared return type differs between the Collection and Set forms.
 */
public final class CollectionMutators {
    /**
     * The mutation happens whether or not the caller uses the returned collection.
     */
    @CanIgnoreReturnValue
    public static Collection putCollection(SortedSetMultimap map, Object key) {
        return map.removeAll(key);
    }

    @CanIgnoreReturnValue
    public static Collection replaceCollection(SortedSetMultimap map, Object key, Iterable iterable) {
        return map.replaceValues(key, iterable);
    }

    @CanIgnoreReturnValue
    public static Set putSet(SortedSetMultimap map, Object key) {
        return map.removeAll(key);
    }

    @CanIgnoreReturnValue
    public static Set replaceSet(SortedSetMultimap map, Object key, Iterable iterable) {
        return map.replaceValues(key, iterable);
    }

    public static Collection getCollection(SortedSetMultimap map, Object key) {
        return map.get(key);
    }

    public static Set getSet(SortedSetMultimap map, Object key) {
        return map.get(key);
    }
}
