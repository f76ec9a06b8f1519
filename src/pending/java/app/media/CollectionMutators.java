package app.media;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.naver.ads.internal.video.p50;
import com.naver.ads.internal.video.ry;

import java.util.Collection;
import java.util.Set;

/**
 * The put methods share a_8, the replace methods share a_9, and the getters share get_3. Only the
 * declared return type differs between the Collection and Set forms.
 */
public final class CollectionMutators {
    /**
     * The mutation happens whether or not the caller uses the returned collection.
     */
    @CanIgnoreReturnValue
    public static Collection putCollection(p50 map, Object key) {
        return map.a_8(key);
    }

    @CanIgnoreReturnValue
    public static Collection replaceCollection(p50 map, @ry Object key, Iterable iterable) {
        return map.a_9(key, iterable);
    }

    @CanIgnoreReturnValue
    public static Set putSet(p50 map, Object key) {
        return map.a_8(key);
    }

    @CanIgnoreReturnValue
    public static Set replaceSet(p50 map, @ry Object key, Iterable iterable) {
        return map.a_9(key, iterable);
    }

    public static Collection getCollection(p50 map, @ry Object key) {
        return map.get_3(key);
    }

    public static Set getSet(p50 map, @ry Object key) {
        return map.get_3(key);
    }
}
