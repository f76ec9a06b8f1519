/*
 * Forwards getItems to source.a_6 and getQueued to source.b_5 with the same key, and returns their
 * results unchanged.
 */
package app.media;

import com.naver.ads.internal.video.h6_2;

public final class ItemIterables {

    public static Iterable getItems(h6_2 source, Object key) {
        return source.a_6(key);
    }

    public static Iterable getQueued(h6_2 source, Object key) {
        return source.b_5(key);
    }

}
