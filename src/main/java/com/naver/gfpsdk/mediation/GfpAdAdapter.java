/*
 * Shared lifecycle for mediation adapters. A request moves the adapter from DESTROYED through
 * REQUESTED, LOADED and RENDERED, stamping times, cancelling the request timeout and recording
 * each step as a state log and SDK breadcrumb. internalRequestAd validates input, arms a
 * main-thread timeout, then calls the subclass's doRequestAd. Validation failures, the timeout and
 * subclass errors all pass through adError, which picks the load-error or start-error hook from
 * the current state. After display, a ViewObserver drives the attach, 1px, active-view, extra
 * viewable-impression and bounce callbacks, which only report while the adapter is not destroyed.
 */
package com.naver.gfpsdk.mediation;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.internal.Ad2;
import com.naver.gfpsdk.internal.ActiveViewImpressionType;
import com.naver.gfpsdk.internal.AdInfo;
import com.naver.gfpsdk.internal.AdapterLogListener;
import com.naver.gfpsdk.internal.EventReporter;
import com.naver.gfpsdk.internal.EventReporterQueries;
import com.naver.gfpsdk.internal.InternalGfpSdk;
import com.naver.gfpsdk.internal.StateLogCreator;

import ad.mediation.AdErrorCode;
import ad.mediation.AdParam;
import ad.mediation.AdSdk;
import ad.mediation.FillResult;
import ad.mediation.FlagListener;

import app.ads.AdType;

import ad.click.ClickHandler;
import util.Preconditions;
import util.RequestTimer;

import app.logging.AdsLog;

import app.visibility.DefaultViewObserverEntry;
import app.visibility.FulfilledCallback;
import app.visibility.ViewObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public abstract class GfpAdAdapter {
    public static final String TAG = "GfpAdAdapter";

    // State log
    public String adState = "DESTROYED";

    // 광고 전달 파라미터 키
    public static final String ADCALL_RES_TIME = "adcall_response_time";
    public static final String ACTIVE_VIEW_IMP_TYPE = "active_vew_impression_type";
    public static final String VIDEO_AUTO_PLAY_CONFIG = "video_auto_play_config";
    public static final String VIDEO_ADCHOICE = "video_adchoice";
    public static final String VIDEO_SKIP_AFTER = "video_skip_after";
    public static final String VIDEO_SKIP_MIN = "video_skip_min";

    public static final String GFP_NO = "gfp_no";
    public static final String VAST_MAX_REDIRECT = "vast_max_redirect";
    public static final String VAST_SKIPPABLE = "vast_skippable";

    // Times of the REQUESTED, LOADED and RENDERED states
    public Long requestTimeMillis = null;
    public Long loadedTimeMillis = null;
    public Long renderedTimeMillis = null;

    // 광고 파라미터
    protected final Context context;
    protected final AdParam adParam;
    protected final Ad2 ad;
    protected final EventReporter eventReporter;
    protected final Bundle extraParameters;

    // 광고 응답 정보
    protected AdInfo adInfo;

    // Timer
    protected final RequestTimer timeoutAction;

    // 상태 로그
    protected final List<StateLogCreator.StateLog> stateLogList = new ArrayList<>();
    /**
     * Receives every state log right after it is added to stateLogList; it is cleared in destroy
     * after the DESTROYED log has been delivered.
     */
    protected AdapterLogListener adapterLogListener;

    // Click & Bounce
    /*
     * The ClickHandler of this adapter; the SDK's one is used when it is null
     */
    protected ClickHandler clickHandler = null;
    /**
     * Last ad clicked time
     */
    public final AtomicLong lastClickTimeMillis = new AtomicLong(-1);


    // Active view observer
    protected ViewObserver viewObserver;

    /**
     * The constructor writes into the caller's extraParameters bundle (VAST_MAX_REDIRECT), so that
     * bundle is shared state, not just input.
     */
    public GfpAdAdapter(
            Context context,
            AdParam adParam,
            Ad2 ad,
            EventReporter eventReporter,
            Bundle extraParameters
    ) {
        this.context = context;
        this.adParam = adParam;
        this.ad = ad;
        this.eventReporter = eventReporter;
        this.extraParameters = extraParameters;

        // Without this key, the field initializer's HALF_RATIO_1S stays in effect; Java runs field
        // initializers before this body, whatever their position in the class.
        if (extraParameters.containsKey(ACTIVE_VIEW_IMP_TYPE)) {
            // API 33 and later use the typed getParcelable overload; older releases fall back to
            // the untyped one.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                this.activeViewImpressionType = extraParameters
                        .getParcelable(ACTIVE_VIEW_IMP_TYPE, ActiveViewImpressionType.class);
            } else {
                //noinspection deprecation
                this.activeViewImpressionType = extraParameters.getParcelable(ACTIVE_VIEW_IMP_TYPE);
            }
        }

        // Initialize request timeout control member
        this.timeoutAction = new RequestTimer(new Handler(Looper.getMainLooper()));

        // Initializes the max redirect count for VAST (defaults to 5)
        int maxRedirect = ad.getVastMaxRedirect();
        // Values below 1 become 5, for example 0 gives 5 and -2 gives 5, while 3 is kept as 3.
        extraParameters.putInt(VAST_MAX_REDIRECT, maxRedirect < 1 ? 5 : maxRedirect);
    }

    // Child should implement it to request ad and get response
    public abstract void doRequestAd();

    /**
     * Called only from adError, and only while the state is REQUESTED.
     */
    public abstract void adLoadError(GfpError error);

    /**
     * Called only from adError, while the state is LOADED or RENDERED.
     */
    public abstract void adStartError(GfpError error);

    /**
     * The stored click time is what the visibility callback in startViewObserver uses to detect a
     * bounce when the view becomes visible again.
     */
    public void adClicked() {
        lastClickTimeMillis.set(System.currentTimeMillis());
    }

    /**
     * Possible states
     * REQUESTED -> LOAD_ERROR
     * LOADED, RENDERED -> START_ERROR
     */
    public final void adError(GfpError error) {
        AdsLog.info(TAG, "adError: code[%d] subCode[%s] message[%s]",
                error.getCode(), error.getErrorSubCode(), error.getErrorMessage());

        // Cancel timeout.
        stopAllAction();

        // In DESTROYED, or any state not listed, the error is only logged: no state log is saved
        // and neither hook runs.
        switch (getState()) {
            case "REQUESTED":
                saveErrorStatusLog("OCCURRED_LOAD_ERROR", error);
                adLoadError(error);
                break;
            case "LOADED":
            case "RENDERED":
                saveErrorStatusLog("OCCURRED_START_ERROR", error);
                adStartError(error);
                break;
        }
    }

    public void onAttached() {
    }

    public void onImpress1px() {
    }

    public void onActiveView() {
    }

    public boolean hasAdditionalImpressionEvents() {
        return false;
    }

    public final void addBreadcrumb(String action) {
        addBreadcrumb(action, null);
    }

    /**
     * Each breadcrumb carries the ad unit, provider, creative type, render type and adapter class
     * name; error fields are added only when an error is given.
     */
    public final void addBreadcrumb(String action, GfpError nasError) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("adUnitId", adParam.getAdUnitId());
        dataMap.put("adProviderName", ad.getAdProviderName());
        dataMap.put("creativeType", ad.getCreativeType());
        dataMap.put("renderType", ad.getRenderType());
        dataMap.put("adapter", getAdapterName());

        if (nasError != null) {
            dataMap.put("errorCode", nasError.getCode());
            dataMap.put("errorSubCode", nasError.getErrorSubCode());
            dataMap.put("errorMessage", nasError.getErrorMessage());
        }

        // The event name is the action lower-cased with a fixed locale, so "OCCURRED_LOAD_ERROR"
        // is logged as "adapter.occurred_load_error".
        InternalGfpSdk.INSTANCE.logEvent("adapter." + action.toLowerCase(Locale.ROOT), dataMap);
    }

    public final String getAdapterName() {
        return getClass().getSimpleName();
    }

    /**
     * Generate adapter's event log message
     *
     * @param event event name
     */
    public String createEventLogMessage(String event) {
        // For example, an active adapter class named MyAdapter yields "MyAdapter(isActive=true):
        // adLoaded " with a trailing space.
        return String.format("%s(isActive=%b): %s ", getAdapterName(), isActive(), event);
    }

    /**
     * Delegate method to {@link AdSdk}
     */
    public ClickHandler getClickHandler() {
        // The adapter's own handler, set by a subclass or caller, wins; otherwise the SDK-wide
        // handler is returned on each call.
        return clickHandler != null
                ? clickHandler : AdSdk.getAnalytics().getClickHandler();
    }

    /**
     * Current adapter state
     * <p>
     * DESTROYED, REQUESTED, LOADED or RENDERED
     */
    public String getState() {
        return adState;
    }

    /**
     * Destroy the ad
     * <p>
     * Child classes overriding this method to clean their own members
     * should call super to clean this adapter
     */
    public void destroy() {
        // The DESTROYED state takes the default branch of saveMajorStateLog, which clears all
        // three timestamps and cancels the timeout.
        saveMajorStateLog("DESTROYED");

        if (viewObserver != null) {
            stopViewObserver();
        }

        // Cleared only after the DESTROYED log above has been sent to it.
        adapterLogListener = null;
    }

    public final boolean isActive() {
        // adState starts as DESTROYED, so an adapter counts as inactive until internalRequestAd
        // moves it to REQUESTED.
        return !adState.equals("DESTROYED");
    }

    public long getAckImpressionTimeMillis() {
        // Time from request to load, e.g. requested at 1000 and loaded at 1350 gives 350; 0 when
        // either stamp is missing, as after destroy.
        if (loadedTimeMillis != null && requestTimeMillis != null) {
            return loadedTimeMillis - requestTimeMillis;
        } else {
            return 0;
        }
    }

    public long getLoadErrorTimeMillis() {
        if (requestTimeMillis != null) {
            // Elapsed time since the request, measured at the moment the error is reported; 0 if
            // no request was stamped.
            return System.currentTimeMillis() - requestTimeMillis;
        } else {
            return 0;
        }
    }

    public long getStartErrorTimeMillis() {
        if (renderedTimeMillis != null) {
            // Elapsed time since rendering; 0 before RENDERED or after destroy cleared the stamp.
            return System.currentTimeMillis() - renderedTimeMillis;
        } else {
            return 0;
        }
    }

    public FlagListener getUserShowInterestListener() {
        // No listener by default; startViewObserver then skips the visibility-interest
        // notification.
        return null;
    }

    public void preRequestAd() {
        // A null AdInfo makes this check fail; internalRequestAd turns any exception thrown here
        // into a LOAD_PARAM_ERROR.
        adInfo = Preconditions.checkNotNull(ad.getAdInfo(), "AdInfo is null.");
    }

    public String getAdProviderName() {
        return ad.getAdProviderName();
    }

    public void saveMajorStateLog(String state) {
        // The state is set before anything else, so isActive and getState already reflect it
        // inside the breadcrumb and listener calls below.
        adState = state;
        long now = System.currentTimeMillis();

        switch (adState) {
            case "REQUESTED":
                requestTimeMillis = now;
                break;
            case "LOADED":
                loadedTimeMillis = now;
                // Reaching LOADED ends the request timeout, so a slow response that still arrives
                // in time cannot later trigger a timeout error.
                timeoutAction.cancel();
                break;
            case "RENDERED":
                renderedTimeMillis = now;
                break;
            default:
                // Any other state, in practice DESTROYED, resets all timing and stops the timer,
                // so a later request starts from clean stamps.
                requestTimeMillis = null;
                loadedTimeMillis = null;
                renderedTimeMillis = null;
                timeoutAction.cancel();
                break;
        }

        // add breadcrumb
        addBreadcrumb(adState);
        // The major state log is kept in stateLogList and also pushed to the listener immediately.
        StateLogCreator.StateLog stateLog = StateLogCreator.createStateLog(adState, getClass().getSimpleName());
        stateLogList.add(stateLog);
        if (adapterLogListener != null) {
            adapterLogListener.onStateLog(stateLog);
        }
    }

    public void saveErrorStatusLog(String state, GfpError error) {
        // Unlike saveMajorStateLog, this records an error event without changing adState or any
        // timestamp.
        StateLogCreator.StateLog stateLog = StateLogCreator.createErrorStateLog(state, getClass().getSimpleName(), error);
        stateLogList.add(stateLog);
        addBreadcrumb(state, error);
        if (adapterLogListener != null) {
            adapterLogListener.onStateLog(stateLog);
        }
    }

    public void saveStateLog(String state) {
        // Records a minor event such as a click or impression; adState and the timestamps are
        // untouched.
        StateLogCreator.StateLog stateLog = StateLogCreator.createStateLog(state, getClass().getSimpleName());
        stateLogList.add(stateLog);
        addBreadcrumb(state);
        if (adapterLogListener != null) {
            adapterLogListener.onStateLog(stateLog);
        }
    }

    public final void internalRequestAd() {
        // REQUESTED is set first so that an error from preRequestAd reaches adError in the
        // REQUESTED state and is reported as a load error.
        saveMajorStateLog("REQUESTED");

        try {
            preRequestAd();
        } catch (Exception error) {
            GfpError internalError = GfpError.create(
                    AdErrorCode.LOAD_PARAM_ERROR, "GFP_RECEIVED_INVALID_PROPERTY",
                    error.getMessage());

            adError(internalError);
            return;
        }

        long adTimeout = adInfo.getTimeoutMillis();
        // A timeout of zero or less means no timer is armed and the adapter waits indefinitely for
        // its subclass.
        if (adTimeout > 0) {
            // Starts timeout timer
            timeoutAction.schedule(
                    adTimeout,
                    () -> {
                        // Runs on the main looper's handler; if the state is still REQUESTED,
                        // adError reports this as a load error with FillResult.TIMEOUT.
                        String errorMessage =
                                String.format(
                                        "%s failed to respond in a timely manner.",
                                        getAdapterName());

                        GfpError timeoutError =
                                GfpError.createWithStat(
                                        AdErrorCode.LOAD_NO_FILL_ERROR,
                                        "GFP_ADAPTER_LOAD_TIMEOUT",
                                        errorMessage,
                                        FillResult.TIMEOUT);

                        adError(timeoutError);
                    });
        }

        // The subclass request starts last, after the state, validation and timer are in place, so
        // even an immediate callback sees a consistent adapter.
        doRequestAd();
    }

    public void setAdapterLogListener(AdapterLogListener listener) {
        adapterLogListener = listener;
    }

    // View Observer

    public final void startViewObserver(View view) {
        // The observer is built once per adapter; later calls, including after pauseViewObserver,
        // only point it at the new view.
        if (viewObserver == null) {
            // The intersection callback fires onAttached; the following stages fire onImpress1px
            // and, after the configured visible ratio and duration, onActiveView.
            ViewObserver builder = ViewObserver.observeIntersection(
                    view,
                    (prev, current) -> {
                        AdsLog.debug(TAG, "ViewObserver: onAttached");
                        onAttached();
                    })
                    .observeWithDelay(1, 0,
                            (prev, current) -> {
                                AdsLog.debug(TAG, "ViewObserver: onImpress1px");
                                onImpress1px();
                                // Adapters that opt in also emit the 1px viewable-impression event
                                // from this same callback.
                                if (hasAdditionalImpressionEvents()) {
                                    fireViewableImpression1px();
                                }
                            })
                    .observeAfterDuration(activeViewImpressionType.getVisibleRatio(),
                            activeViewImpressionType.getVisibleTimeMillis(),
                            (prev, current) -> {
                                AdsLog.debug(TAG, "ViewObserver: onActiveView");
                                onActiveView();
                            });

            // The time set waits for full visibility and reports at 0 ms and 1000 ms, which map to
            // the 100 and 100p viewable impressions.
            if (hasAdditionalImpressionEvents()) {
                builder.observeTimeSet(1.0, ImmutableSets.of(0L, 1000L),
                        new FulfilledCallback<DefaultViewObserverEntry>() {
                            @Override
                            public void onFulfilled(DefaultViewObserverEntry prev, DefaultViewObserverEntry current) {
                            }

                            @Override
                            public void onFulfilled(Set<Long> whatTimeIsIt) {
                                // Both marks can arrive in a single set, in which case both events
                                // are reported in this order.
                                if (whatTimeIsIt.contains(0L)) {
                                    fireViewableImpression100();
                                }
                                if (whatTimeIsIt.contains(1000L)) {
                                    fireViewableImpression100p();
                                }
                            }
                        });
            }

            // Read once while building; a listener supplied after the observer exists is not
            // picked up by this callback.
            final FlagListener userShowInterestListener = getUserShowInterestListener();

            builder.observeVisible((prev, current) -> {
                if (userShowInterestListener != null) {
                    notifyUserShowInterest(userShowInterestListener, prev, current);
                }
                long lastClickTimeMillis = this.lastClickTimeMillis.get();
                // A bounce is counted only on a change from hidden to visible that follows a
                // recorded click.
                if (!prev.isIntersecting()
                        && current.isIntersecting()
                        && lastClickTimeMillis != -1) {
                    // Resetting to -1 before reporting means each click yields at most one bounce
                    // event.
                    this.lastClickTimeMillis.set(-1L);

                    // For example, a click at 10000 ms and a return to view at 13500 ms reports a
                    // bounce of 3500 ms.
                    fireBounceEvent(System.currentTimeMillis() - lastClickTimeMillis);
                }
            });
            // Observing starts here; the flag decides whether it keeps running while the app is in
            // the background.
            builder.observe(activateObservingOnBackground);
            viewObserver = builder;

        } else {
            // The existing observer is reused, so its callbacks and captured listener stay as
            // first configured.
            viewObserver.updateView(view, activateObservingOnBackground);
        }
    }

    /**
     * Notify the `userShowInterest` status to listener which implements {@link FlagListener}
     *
     * @param listener The FlagListener which will be notified.
     * @param prev     Previous view object observer entry
     * @param current  Current view object observer entry
     */
    public static void notifyUserShowInterest(FlagListener listener,
                                              DefaultViewObserverEntry prev,
                                              DefaultViewObserverEntry current) {
        // The listener receives true while the view intersects the viewport and false once it
        // stops.
        boolean isvs = current.isIntersecting();
        listener.onChanged(isvs);
    }

    public void stopAllAction() {
        timeoutAction.cancel();
    }

    public final void pauseViewObserver() {
        if (viewObserver != null) {
            // The observer instance is kept, so the next startViewObserver call only updates it.
            viewObserver.stop();
        }
    }

    public final void stopViewObserver() {
        if (viewObserver != null) {
            viewObserver.stop();
            // Dropping the reference makes the next startViewObserver call build a fresh observer
            // with current settings.
            viewObserver = null;
        }
    }

    // Event trigger
    public final void fireViewableImpression1px() {
        AdsLog.debug(TAG, createEventLogMessage("fireVImp1pxEvent"));
        // These viewable-impression reports are tagged with the NATIVE creative type, and nothing
        // is reported after destroy.
        if (isActive()) {
            saveStateLog("OCCURRED_V_IMP_1PX");
            eventReporter.reportViewImpression1px(new EventReporterQueries.Builder().setCreativeType(AdType.NATIVE).build());
        }
    }

    public final void fireViewableImpression100() {
        AdsLog.debug(TAG, createEventLogMessage("fireVImp100Event"));
        if (isActive()) {
            saveStateLog("OCCURRED_V_IMP_100");
            eventReporter.reportViewImpression100(new EventReporterQueries.Builder().setCreativeType(AdType.NATIVE).build());
        }
    }

    public final void fireViewableImpression100p() {
        AdsLog.debug(TAG, createEventLogMessage("fireVImp100pEvent"));
        if (isActive()) {
            saveStateLog("OCCURRED_V_IMP_100P");
            eventReporter.reportViewImpression100p(new EventReporterQueries.Builder().setCreativeType(AdType.NATIVE).build());
        }
    }

    public final void fireBounceEvent(long bounceTimeMillis) {
        AdsLog.debug(TAG, createEventLogMessage("fireBounceEvent: " + bounceTimeMillis));
        // Also dropped after destroy, though the bounce time has already been cleared from
        // lastClickTimeMillis by then.
        if (isActive()) {
            saveStateLog("OCCURRED_BOUNCE");
            eventReporter.reportBounce(new EventReporterQueries.Builder().setBounceBackTimeMillis(bounceTimeMillis).build());
        }
    }

    protected ActiveViewImpressionType activeViewImpressionType = ActiveViewImpressionType.HALF_RATIO_1S;
    protected boolean activateObservingOnBackground = false;

    public static final double VISIBLE_RATIO_THRESHOLD = 0.5;
    public static final long BOUNCE_TIME_MILLIS = 1000L;
}
