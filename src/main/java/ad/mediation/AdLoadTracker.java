/*
 * Collects timing and error data from the state logs of one ad request and turns it into a JSON
 * summary. onEvent routes each log by its state name to a handler: the ad-call handlers store the
 * request and response times, an adapter request opens a new AdapterLatency record, and a load or
 * load error closes the most recent record. The latency getters subtract stored timestamps and
 * return zero when either end is missing, so toJson and toString can be called at any point in the
 * request. The adapter handlers assume request-then-result order, since results always attach to
 * the last record added.
 */
package ad.mediation;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.GfpError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

public final class AdLoadTracker {
    /**
     * One entry per adapter request log, in the order adapters were tried; the load and error
     * handlers always update the last entry.
     */
    public final List<AdapterLatency> adapterResponses = new ArrayList<>();
    /**
     * Mediation errors and adapter load errors in arrival order, written out under "errors".
     */
    public final List<GfpError> errors = new ArrayList<>();
    public String requestId;
    /**
     * Boxed timestamps stay null until their event arrives; the latency getters treat null as not
     * seen and return 0 rather than a partial value.
     */
    public Long requestStart;
    public Long adCallEnd;
    public Long loadStart;
    public Long loadEnd;
    public String loadedAdapterName;

    /**
     * 광고 요청 전체 과정의 동작을 기록합니다.
     */
    public void onEvent(com.naver.gfpsdk.internal.StateLogCreator.StateLog log) {
        // Dispatches on the string from log.getState(); values not listed are ignored, and a null value
        // throws NullPointerException in the switch.
        switch (log.getState()) {
            case "REQUESTED_AD_CALL":
                onAdCallRequested(log);
                break;

            case "RECEIVED_AD_CALL_RESPONSE":
                onAdCallResponse(log);
                break;

            case "OCCURRED_MEDIATION_ERROR":
            case "REACHED_TO_EMPTY_RENDER_TYPE":
                onMediationError(log);
                break;

            case "REQUESTED":
                onRequested(log);
                break;

            case "LOADED":
                onLoaded(log);
                break;

            case "OCCURRED_LOAD_ERROR":
                onLoadError(log);
                break;
        }
    }

    /**
     * Every adapter request overwrites loadStart, so after several adapters are tried the adapter
     * load latency is measured from the last request only. Logs that are not AdapterStateLog are
     * ignored.
     */
    public void onRequested(com.naver.gfpsdk.internal.StateLogCreator.StateLog log) {
        if (log instanceof com.naver.gfpsdk.internal.StateLogCreator.AdapterStateLog) {
            com.naver.gfpsdk.internal.StateLogCreator.AdapterStateLog out = (com.naver.gfpsdk.internal.StateLogCreator.AdapterStateLog) log;
            loadStart = out.getTime();
            AdapterLatency adapterLatency = new AdapterLatency(out.getAdapterName());
            AdapterLatency.recordRequestStart(adapterLatency, log.getTime());
            adapterResponses.add(adapterLatency);
        }
    }

    public void onLoaded(com.naver.gfpsdk.internal.StateLogCreator.StateLog log) {
        if (log instanceof com.naver.gfpsdk.internal.StateLogCreator.AdapterStateLog) {
            com.naver.gfpsdk.internal.StateLogCreator.AdapterStateLog out = (com.naver.gfpsdk.internal.StateLogCreator.AdapterStateLog) log;
            // A LOADED log with no earlier request record is dropped, because there is no entry to
            // attach the response time to.
            if (!adapterResponses.isEmpty()) {
                AdapterLatency adapterLatency = adapterResponses.get(adapterResponses.size() - 1);
                if (adapterLatency != null) {
                    // loadEnd is set only here, on success, so a request whose adapters all fail
                    // reports 0 for both adapter and total load latency.
                    loadedAdapterName = out.getAdapterName();
                    loadEnd = out.getTime();
                    // 응답된 시간을 설정합니다.
                    AdapterLatency.recordResponseTime(adapterLatency, log.getTime());
                }
            }
        }
    }

    public void onLoadError(com.naver.gfpsdk.internal.StateLogCreator.StateLog log) {
        if (log instanceof com.naver.gfpsdk.internal.StateLogCreator.AdapterErrorStateLog) {
            com.naver.gfpsdk.internal.StateLogCreator.AdapterErrorStateLog out = (com.naver.gfpsdk.internal.StateLogCreator.AdapterErrorStateLog) log;
            // The error is attached to the last adapter record and added to errors only when such
            // a record exists; an error log before any request record is lost entirely.
            if (!adapterResponses.isEmpty()) {
                AdapterLatency adapterLatency = adapterResponses.get(adapterResponses.size() - 1);
                if (adapterLatency != null) {
                    errors.add(out.getError());
                    AdapterLatency.recordError(adapterLatency, out);
                }
            }
        }
    }

    public void onMediationError(com.naver.gfpsdk.internal.StateLogCreator.StateLog log) {
        if (log instanceof com.naver.gfpsdk.internal.StateLogCreator.ErrorStateLog) {
            com.naver.gfpsdk.internal.StateLogCreator.ErrorStateLog out = (com.naver.gfpsdk.internal.StateLogCreator.ErrorStateLog) log;
            // Needs no adapter record; both the mediation-error and empty-render-type states from
            // onEvent end up here.
            errors.add(out.getError());
        }
    }

    public void onAdCallResponse(com.naver.gfpsdk.internal.StateLogCreator.StateLog log) {
        if (log instanceof com.naver.gfpsdk.internal.StateLogCreator.ReceivedAdCallResponseLog) {
            com.naver.gfpsdk.internal.StateLogCreator.ReceivedAdCallResponseLog out = (com.naver.gfpsdk.internal.StateLogCreator.ReceivedAdCallResponseLog) log;
            // adCallEnd is recorded whether or not the response carries a request id.
            adCallEnd = log.getTime();
            // requestId stays null when out.getRequestId() returns null.
            if (out.getRequestId() != null) {
                requestId = out.getRequestId();
            }
        }
    }

    public void onAdCallRequested(com.naver.gfpsdk.internal.StateLogCreator.StateLog log) {
        if (log instanceof com.naver.gfpsdk.internal.StateLogCreator.RequestedAdCallLog) {
            // A later ad-call request replaces requestStart, so all latencies are measured from
            // the most recent ad call.
            requestStart = log.getTime();
        }
    }

    /**
     * Example: requestStart 1000 and adCallEnd 1250 give 250; if either is null the result is 0.
     */
    public long getAdCallLatency() {
        if (requestStart == null || adCallEnd == null) {
            return 0L;
        }
        return adCallEnd - requestStart;
    }

    public long getAdapterLoadLatency() {
        if (loadStart == null || loadEnd == null) {
            return 0L;
        }
        return loadEnd - loadStart;
    }

    /**
     * Spans from the ad call request to the successful adapter load, e.g. requestStart 1000 and
     * loadEnd 1800 give 800.
     */
    public long getTotalLoadLatency() {
        if (requestStart == null || loadEnd == null) {
            return 0L;
        }
        return loadEnd - requestStart;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        // Missing strings are written as the text "null" rather than JSON null, so each key is
        // always present.
        object.put("requestId", Objects.toString(requestId, "null"));
        object.put("adCallLatency", getAdCallLatency());
        object.put("totalLoadLatency", getTotalLoadLatency());
        object.put("adapterLoadLatency", getAdapterLoadLatency());
        object.put("loadedAdapterName", Objects.toString(loadedAdapterName, "null"));

        JSONArray adapterResponses = new JSONArray();
        for (AdapterLatency latency : this.adapterResponses) {
            // Each adapter record serializes itself; a JSONException there propagates out of this
            // method.
            adapterResponses.put(latency.toJson());
        }
        object.put("adapterResponses", adapterResponses);

        JSONArray errorArray = new JSONArray();
        for (GfpError error : this.errors) {
            errorArray.put(error.toJson());
        }
        object.put("errors", errorArray);
        return object;
    }

    @NonNull
    @Override
    public String toString() {
        // Any JSONException is caught and replaced by a fixed message, so toString never throws.
        try {
            return toJson().toString(2);
        } catch (JSONException e) {
            return "Error forming toString output.";
        }
    }

    /**
     * Latencies recorded for a single adapter.
     */
    public static final class AdapterLatency {
        /**
         * adapterName is fixed at construction; the other fields are filled in as that adapter's
         * logs arrive.
         */
        public final String adapterName;
        public Long requestStart;
        public Long responseTime;
        public Long loadEnd;
        public GfpError error;

        public AdapterLatency(String adapterName) {
            this.adapterName = adapterName;
        }

        /**
         * The static record helpers only forward to the setters; recordError reads both the time
         * and the error from the log.
         */
        public static void recordRequestStart(AdapterLatency res, long timeMillis) {
            res.setRequestStart(timeMillis);
        }

        public static void recordResponseTime(AdapterLatency res, long timeMillis) {
            res.setResponseTime(timeMillis);
        }

        public static void recordError(AdapterLatency res, com.naver.gfpsdk.internal.StateLogCreator.AdapterErrorStateLog log) {
            res.setError(log);
        }

        public final void setRequestStart(long requestStart) {
            this.requestStart = requestStart;
        }

        public final void setResponseTime(long responseTime) {
            this.responseTime = responseTime;
        }

        /**
         * The failure time is stored as loadEnd, so getLoadErrorLatency spans request to failure,
         * while responseTime stays null and getLoadLatency reports 0 for a failed adapter.
         */
        public final void setError(com.naver.gfpsdk.internal.StateLogCreator.AdapterErrorStateLog log) {
            this.loadEnd = log.getTime();
            this.error = log.getError();
        }

        public long getLoadErrorLatency() {
            if (requestStart == null || loadEnd == null) {
                return 0L;
            }
            return loadEnd - requestStart;
        }

        /**
         * Example: requestStart 2000 and responseTime 2300 give 300; an adapter that never loaded
         * gives 0.
         */
        public long getLoadLatency() {
            if (requestStart == null || responseTime == null) {
                return 0L;
            }
            return responseTime - requestStart;
        }

        public JSONObject toJson() throws JSONException {
            JSONObject object = new JSONObject();
            object.put("adapterName", Objects.toString(adapterName, "null"));
            object.put("loadLatency", getLoadLatency());
            object.put("loadErrorLatency", getLoadErrorLatency());
            GfpError error = this.error;
            // With no error the value is the string "null", matching how missing names are
            // written.
            object.put("error", error != null ? error.toJson() : "null");
            return object;
        }

        @NonNull
        @Override
        public String toString() {
            try {
                return toJson().toString(2);
            } catch (JSONException e) {
                return "Error forming toString output.";
            }
        }
    }
}
