package app.media;

import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.CacheKeyFactory;

public final class StringResolvers {

    // Touches CacheKeyFactory so its static state is initialized together with this class.
    static {
        CacheKeyFactory defaultValue = CacheKeyFactory.DEFAULT;
    }

    /**
     * Uses item.key when present, otherwise item.uri.toString(), which throws if item.uri is null
     * too.
     */
    public static String resolveName(DataSpec item) {
        String name = item.key;
        return name != null ? name : item.uri.toString();
    }

}
