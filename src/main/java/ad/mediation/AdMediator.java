package ad.mediation;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ads.AdAdapterHelper;
import app.ads.AdFormat;
import app.logging.AdsLog;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.internal.AdCallResponse;
import com.naver.gfpsdk.internal.InternalGfpSdk;
import com.naver.gfpsdk.internal.MediationLogListener;
import com.naver.gfpsdk.internal.MediationProcessor;
import com.naver.gfpsdk.internal.StateLogCreator;
import com.naver.gfpsdk.mediation.GfpAdAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base class for ads mediation process
 */
abstract class AdMediator<T1 extends GfpAdAdapter, T2> implements
                            app.ads.AdAdapterListener<T1>,
                            MediationLogListener,
                            AdAdapterListener {

    public static final String TAG = "AdMediator";

    protected final AdParam adParam;

    protected final Context context;

    /**
     * Loads ads with mediation
     */
    protected final MediationProcessor<T1> adapterPicker;

    protected T2 param;

    protected final AdapterSlot tracker;

    /**
     * State logs collected while loading
     */
    protected final List<StateLogCreator.StateLog> responseItems;

    /**
     * Creates an ad mediator instance
     * @param context current context instance
     * @param adParam ads parameter describing current ad mediation flow
     */
    public AdMediator(Context context, AdParam adParam) {
        // Initializes the SDK when this check fails, before the adapter picker below is created
        // with the same context.
        if (!InternalGfpSdk.INSTANCE.isInitialized()) {
            AdSdk.initialize(context);
        }

        this.context = context;
        this.adParam = adParam;
        this.adapterPicker = new MediationProcessor<>(context, adParam);
        this.tracker = new AdapterSlot(this);
        this.responseItems = new ArrayList<>();
    }

    /**
     * Returns current provider name
     * @return the adapter provider name
     */
    public final String getProviderName() {
        return tracker.getProviderName();
    }

    /**
     * Starts ad loading
     * @param adapterTypes adapter classes to load with
     * @param param the request param used for the ad loading
     */
    public void load(Set<Class<? extends T1>> adapterTypes, T2 param) {
        // Cleared at the start of every load so buildResponseInfo reflects only this load's state
        // logs.
        responseItems.clear();
        // Stored before picking starts; resetState sets it back to null.
        this.param = param;
        adapterPicker.setMediationLogListener(this);
        adapterPicker.requestAd(createRequest(), adapterTypes, getTimeoutMillis(), this);
    }

    /**
     * Builds an {@link AdLoadTracker} from the collected state logs.
     * @return the built {@link AdLoadTracker} instance
     */
    @NonNull
    public final AdLoadTracker buildResponseInfo() {
        // A new tracker is built from the current logs on every call; null items and items whose
        // getState() returns null are skipped.
        AdLoadTracker loadTracker = new AdLoadTracker();
        for (StateLogCreator.StateLog event : responseItems) {
            if (event != null && event.getState() != null) {
                loadTracker.onEvent(event);
            }
        }
        return loadTracker;
    }

    @Override
    public void onAdapterStarted() {
        AdAdapterHelper.prepareAdapter(this);
    }

    @Override
    public void requestLoad(AdCallResponse response) {
        AdAdapterHelper.prepareAdapterWithCallback(this, response);
    }

    @Override
    public final void onAdapterLoadFailed(@NonNull GfpError error) {
        AdsLog.error(TAG, "onFailedToMediate: code[%d] subCode[%s] message[%s]",
                error.getCode(), error.getErrorSubCode(), error.getErrorMessage());
        // The subclass is notified before resetState clears param, so it can still read the
        // request that failed.
        onMediationFailed(error);
        resetState();
    }

    @Override
    public final void onAdapterError(@NonNull GfpError error) {
        AdsLog.info(TAG, "onErrorDuringAdapterPick: code[%d] subCode[%s] message[%s]",
                error.getCode(), error.getErrorSubCode(), error.getErrorMessage());
        // An error while picking only abandons the current adapter and lets the picker continue;
        // it does not report mediation failure.
        abandon();
    }

    @Override
    public void onAdClicked() {
        AdEventDispatcher.dispatchAdClicked(this);
    }

    @Override
    public void onAdError(GfpError error) {
        AdEventDispatcher.dispatchAdError(this, error);
    }

    @Override
    public void onAdFailed(@NonNull GfpError error) {
        // Handled like a pick error: the adapter is abandoned, and only onAdapterLoadFailed
        // reports failure to the subclass.
        abandon();
    }

    @Override
    public void onAdImpression() {
        AdEventDispatcher.dispatchAdImpression(this);
    }

    @Override
    public void onStateLog(@NonNull StateLogCreator.StateLog item) {
        // Items are appended as given, null included; buildResponseInfo filters them out.
        responseItems.add(item);
    }

    @Override
    public void onAdMetaChanged(Map<String, String> meta) {
        AdEventDispatcher.dispatchAdMetaChanged(this, meta);
    }

    @Override
    public void onAdMuted() {
        AdEventDispatcher.dispatchAdMuted(this);
    }

    @Override
    public void onAdSizeChanged(AdSize2 size) {
        AdEventDispatcher.dispatchAdSizeChanged(this, size);
    }

    @Override
    public void onExpandableAdEvent(ExpandableAd ad) {
        AdEventDispatcher.dispatchExpandableAdEvent(this, ad);
    }

    @Override
    public void onNativeAdLoaded(AdMarker mediated) {
        adapterPicker.clearAdQueue();
        adapterPicker.cancelRequestTimer();
    }

    /**
     * responseItems is kept, so buildResponseInfo still works after a reset until the next load
     * clears it.
     */
    public void resetState() {
        adapterPicker.cancel();
        tracker.release();
        param = null;
    }

    /**
     * Creates the request passed to the adapter picker
     * @return the created {@link AdFormat} instance
     */
    public abstract AdFormat createRequest();

    /**
     * Passed to the adapter picker on every load.
     */
    public abstract long getTimeoutMillis();

    /**
     * Callback invoked when mediation fails
     * @param error the error which caused the loading fail
     */
    public abstract void onMediationFailed(@NonNull GfpError error);

    /**
     * Releases the current adapter and lets the adapter picker continue.
     */
    public final void abandon() {
        // Unlike resetState, this leaves param as it is.
        tracker.release();
        adapterPicker.loadAds();
    }
}
