// Stand-in for the Unity Ads SDK (no ad server here): initialization completes, every load ends in NO_FILL.
package com.unity3d.ads.metadata;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private static final Map<String, Object> COMMITTED = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {}

    public boolean set(String key, Object value) {
        values.put(key, value);
        return true;
    }

    public void commit() {
        synchronized (COMMITTED) { COMMITTED.putAll(values); }
    }
}
