package app.analytics.event;

import androidx.annotation.Nullable;

import org.json.JSONArray;

/**
 * Callback exposing a {@link JSONArray}
 */
public interface JsonArraySource {

    /**
     * Exposes a {@link JSONArray} instance
     * @return the retrieved JSON array
     */
    @Nullable
    JSONArray getJsonArray();
}
