package app.analytics.event;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Callback exposing a map source
 */
public interface MapSource<T> {

    /**
     * Retrieves the exposed map
     * @return the loaded map
     */
    @Nullable
    Map<String, T> getMap();
}
