// Stand-in for the FingerPush SDK's manager (no FingerPush service here): getReceiveCode reads the
// message's code field ("KEY:value;KEY:value", e.g. "PT:LNGT") into a JSON object.
package com.fingerpush.android;

import android.content.Context;
import org.json.JSONException;
import org.json.JSONObject;

public class FingerPushManager {
    private static final FingerPushManager INSTANCE = new FingerPushManager();

    public static FingerPushManager getInstance(Context context) { return INSTANCE; }

    public JSONObject getReceiveCode(String code) {
        JSONObject result = new JSONObject();
        if (code == null) return result;
        for (String pair : code.split(";")) {
            int colon = pair.indexOf(':');
            if (colon <= 0) continue;
            try {
                result.put(pair.substring(0, colon).trim(), pair.substring(colon + 1).trim());
            } catch (JSONException ignored) {
                // keys are non-null strings, so put cannot fail
            }
        }
        return result;
    }
}
