package app.analytics.event;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback exposing a {@link JSONObject} source
 */
public interface JsonObjectSource {

    /**
     * Retrieves a JSON object source data
     * @return the retrieved JSON object
     * @throws JSONException if error occurred during JSON object building
     */
    @Nullable
    JSONObject getJsonObject() throws JSONException;
}
