/*
 * Forwards getItems to source.a_6 and getQueued to source.b_5 with the same key, and returns their
 * results unchanged.
 */
package app.media;

import com.naver.ads.internal.video.dx;

public final class QueueIterables {

    public static Iterable getItems(dx source, Object key) {
        return source.a_6(key);
    }

    public static Iterable getQueued(dx source, Object key) {
        return source.b_5(key);
    }

}
