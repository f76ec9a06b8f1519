/*
 * Runs the video ad schedule for one video player. load checks the schedule id and hands the
 * schedule parameter to a new ScheduleProcessor; adScheduleLoaded, given a schedule response,
 * builds an AdBreakManager, passes it every stored setting and notifies the schedule listener. The
 * ad container, video ad options, QoE listener, and remind text view container and attributes are
 * stored here and forwarded to the current AdBreakManager, so they also reach managers created by
 * later loads. The package-private event methods relay ad and schedule events to the listeners
 * when those are set. destroy releases the processor and the break manager, and runs before each
 * new load.
 */
package com.naver.gfpsdk;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.gfpsdk.internal.EventUrlLogListener;
import com.naver.gfpsdk.internal.GfpLogger;
import ad.mediation.AdErrorCode;
import com.naver.gfpsdk.internal.util.StringUtils;
import com.naver.gfpsdk.provider.AdVideoPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class GfpVideoAdScheduleManager {

    private static final String LOG_TAG = GfpVideoAdScheduleManager.class.getSimpleName();

    private final Context context;
    private final AdVideoPlayer adVideoPlayer;
    GfpVideoAdOptions videoAdOptions;
    VideoAdScheduleParam adScheduleParam;
    AdParam adParam;

    GfpVideoProperties gfpVideoProperties;
    VideoAdListener adListener;
    VideoAdScheduleListener adScheduleListener;
    ScheduleProcessor scheduleProcessor;
    AdBreakManager adBreakManager;
    FrameLayout adContainer;
    FrameLayout outerRemindTextAdViewContainer;
    RemindTextAdViewAttributes remindTextAdViewAttributes;
    EventUrlLogListener eventUrlLogListener;
    GfpVideoAdQoeListener qoeListener;

    /**
     * Remembers the pause state across loads, so a pause requested before a schedule arrives is
     * applied to the AdBreakManager right after it is set up.
     */
    boolean isSchedulePaused;

    public GfpVideoAdScheduleManager(
            @NonNull Context context,
            @NonNull VideoAdScheduleParam adScheduleParam,
            AdParam adParam,
            @NonNull AdVideoPlayer adVideoPlayer,
            FrameLayout adContainer
    ) {
        this.context = context;
        this.adScheduleParam = adScheduleParam;
        this.adParam = adParam;
        this.adVideoPlayer = adVideoPlayer;
        this.adContainer = adContainer;
        this.isSchedulePaused = false;
    }

    private VideoAdScheduleParam.SchedulePolicy getPolicy(@Nullable VideoAdScheduleParam.SchedulePolicy requestPolicy, boolean isRecvEnable) {
        // A policy that is not mutable (ON_ALWAYS or OFF_ALWAYS) wins over the received flag;
        // otherwise the flag picks ON or OFF. For example, a requested OFF_ALWAYS with a received
        // true stays OFF_ALWAYS, while a requested ON with a received false becomes OFF.
        return (requestPolicy != null && requestPolicy.isMutable() == false) ?
                requestPolicy
                :
                VideoAdScheduleParam.SchedulePolicy.valueOf(isRecvEnable, true);
    }

    private void loadWithSchedule(VideoScheduleResponse scheduleResponse) {
        // Clears any existing processor and break manager first, so the new schedule does not run
        // alongside an old one.
        destroy();
        adScheduleLoaded(scheduleResponse);
    }

    void adClicked(GfpVideoAd videoAd) {
        if (adListener != null) {
            adListener.onAdClicked(videoAd);
        }
    }

    void adCompleted(GfpVideoAd videoAd) {
        if (adListener != null) {
            adListener.onAdCompleted(videoAd);
        }
    }

    void adError(GfpVideoAd videoAd, GfpError error) {
        if (adListener != null) {
            adListener.onError(videoAd, error);
        }
    }

    void adLoaded(GfpVideoAd videoAd) {
        if (adListener != null) {
            adListener.onAdLoaded(videoAd);
        }
    }

    void adNonLinearStartReady(GfpVideoAd videoAd) {
        if (adListener != null) {
            adListener.onAdNonLinearStartReady(videoAd);
        }
    }

    void adScheduleCompleted() {
        // Teardown happens before the listener is told, so a listener that calls load again starts
        // from a cleared state.
        destroy();
        if (adScheduleListener != null) {
            adScheduleListener.onScheduleCompleted();
        }
    }

    void adScheduleError(GfpError error) {
        GfpLogger.e(LOG_TAG, "adScheduleError: code[%d] subCode[%s] message[%s]", error.getCode(),
                error.getErrorSubCode(), error.getErrorMessage());
        // Unlike completion, an error leaves the processor and the break manager in place.
        if (adScheduleListener != null) {
            adScheduleListener.onError(error);
        }
    }

    void adScheduleLoaded(VideoScheduleResponse scheduleResponse) {
        GfpLogger.d(LOG_TAG, "Video schedule loaded");
        // A new break manager is made for each loaded schedule. The stored settings below are
        // pushed into it before the pause check and the final C call, so it starts with the host's
        // current configuration.
        adBreakManager = new AdBreakManager(this, adVideoPlayer);
        adBreakManager.h(context, scheduleResponse, adParam, adContainer,
                adScheduleParam, eventUrlLogListener);
        adBreakManager.j(videoAdOptions);
        adBreakManager.k(qoeListener);
        adBreakManager.p(outerRemindTextAdViewContainer);
        adBreakManager.l(remindTextAdViewAttributes);
        // Applies a pause that was requested while no break manager existed.
        if (isSchedulePaused) {
            GfpLogger.d(LOG_TAG, "adBreakManager.pause()");
            adBreakManager.w();
        }
        adBreakManager.C();
        if (adScheduleListener != null) {
            adScheduleListener.onScheduleLoaded(scheduleResponse);
        }
    }

    void adStartReady(GfpVideoAd videoAd) {
        if (adListener != null) {
            adListener.onAdStartReady(videoAd);
        }
    }

    void adStarted(GfpVideoAd videoAd) {
        if (adListener != null) {
            adListener.onAdStarted(videoAd);
        }
    }

    /**
     * 선형 광고를 명시적으로 클릭한다.
     */
    public void clickVideoAd() {
        GfpLogger.d(LOG_TAG, "clickVideoAd()");
        if (adBreakManager != null) {
            adBreakManager.f();
        }
    }

    void contentPauseRequest() {
        if (adScheduleListener != null) {
            adScheduleListener.onContentPauseRequest();
        }
    }

    void contentResumeRequest() {
        if (adScheduleListener != null) {
            adScheduleListener.onContentResumeRequest();
        }
    }

    /**
     * 비디오 광고 매니저에서 생성한 리소스를 해제한다.
     */
    public void destroy() {
        // Both references are cleared after release. Later forwarding calls then do nothing until
        // the next schedule loads, and a repeated destroy does nothing.
        if (scheduleProcessor != null) {
            scheduleProcessor.c();
            scheduleProcessor = null;
        }
        if (adBreakManager != null) {
            adBreakManager.o();
            adBreakManager = null;
        }
    }

    /**
     * 선형 광고( pre-roll, mid-roll, post-roll ) 의 오버레이 ui를 안보이게 한다.
     */
    public void hideLinearAdOverlayUi() {
        if (adBreakManager != null) {
            adBreakManager.t();
        }
    }

    /**
     * 비선형 광고를 포함하고 있는 컨테이너를 안보이게 한다.
     */
    public void hideNonLinearAdContainer() {
        if (adBreakManager != null) {
            adBreakManager.u();
        }
    }

    AdParam jsonToAdParam(@NonNull JSONObject json, AdParam adParam) {
        try {

            // Every key of json becomes a custom parameter, read with getString. Values are
            // collected first, so a JSONException leaves the passed adParam untouched.
            Map<String, String> customParam = new HashMap<>();
            Iterator iterator = json.keys();
            while(iterator.hasNext()) {
                String key = (String)iterator.next();
                String value = json.getString(key);
                customParam.put(key, value);
            }

            // With no existing adParam, a new one is built from the collected values. Otherwise
            // the values are put into the map that its getCustomParam returns, overwriting equal
            // keys, and the same adParam is returned.
            if(adParam == null) {
                return new AdParam.Builder()
                        .setCustomParam(customParam)
                        .build();
            } else {
                adParam.getCustomParam().putAll(customParam);
            }

        } catch (JSONException e) {
            GfpLogger.e(LOG_TAG, e.getMessage());
        }

        return adParam;
    }

    VideoAdScheduleParam jsonToVideoAdScheduleParam(JSONObject json) {
        try {
            // Expects adScheduleId, contentsDuration and an adSchedulePolicy object with pre, mid
            // and post booleans. Any missing or mistyped key ends in a logged error and a null
            // result.
            String adScheduleId = json.getString("adScheduleId");
            long contentsDuration = json.getLong("contentsDuration");
            JSONObject adSchedulePolicyJson = json.getJSONObject("adSchedulePolicy");

            // For each slot, getPolicy combines the current parameter's policy with the received
            // flag, so immutable host choices are kept.
            VideoAdScheduleParam.SchedulePolicy prePolicy = getPolicy(adScheduleParam.getParam().getPre(), adSchedulePolicyJson.getBoolean("pre"));
            VideoAdScheduleParam.SchedulePolicy midPolicy = getPolicy(adScheduleParam.getParam().getMid(), adSchedulePolicyJson.getBoolean("mid"));
            VideoAdScheduleParam.SchedulePolicy postPolicy = getPolicy(adScheduleParam.getParam().getPost(), adSchedulePolicyJson.getBoolean("post"));

            // The result carries only the id, the duration and the policies, so its content start
            // offset and notice duration fall back to 0.
            return new VideoAdScheduleParam.Builder(adScheduleId)
                    .setDuration(contentsDuration)
                    .setAdSchedulePolicy(
                            prePolicy,
                            midPolicy,
                            postPolicy
                    ).build();

        } catch (JSONException e) {
            GfpLogger.e(LOG_TAG, e.getMessage());
        }

        return null;
    }

    /**
     * 광고 스케쥴을 불러온다.
     */
    public void load() {
        GfpLogger.d(LOG_TAG, "load()");
        // Any previous schedule is torn down first, even when the id check below then fails.
        destroy();
        if (StringUtils.isBlank(adScheduleParam.getAdScheduleId())) {
            adScheduleError(GfpError.create(AdErrorCode.VIDEO_SCHEDULE_MISSING_AD_SCHEDULE_ID_ERROR,
                    "GFP_MISSING_PARAM", "adScheduleId param is null."));
            return;
        }
        // destroy has just cleared scheduleProcessor, so every load creates a fresh processor
        // bound to the current adScheduleParam.
        if (scheduleProcessor == null) {
            scheduleProcessor = new ScheduleProcessor(adScheduleParam, this);
        }
        scheduleProcessor.d();
    }

    /**
     * 광고 스케쥴을 일시 정지한다.
     */
    public void pause() {
        GfpLogger.d(LOG_TAG, "pause()");
        // The flag is set even without a break manager, so adScheduleLoaded can apply the pause
        // later.
        isSchedulePaused = true;
        if (adBreakManager != null) {
            adBreakManager.w();
        } else {
            GfpLogger.v(LOG_TAG, "pause() - adBreakProcessor is null");
        }
    }

    /**
     * 일시 정지된 광고 스케쥴을 재개한다.
     */
    public void resume() {
        GfpLogger.d(LOG_TAG, "resume()");
        // Clearing the flag keeps the next loaded schedule from starting paused.
        isSchedulePaused = false;
        if (adBreakManager != null) {
            adBreakManager.y();
        }
    }

    /**
     * 비선형 광고를 포함하는 view를 바꾸려고 할 때 콜한다.
     *
     * @param adContainer 기본값은 광고 스케쥴 요청 할 때 그 값을 넣어준다.
     */
    public void setAdContainer(FrameLayout adContainer) {
        // Stored so that break managers made by later loads receive the new container too.
        this.adContainer = adContainer;
        if (adBreakManager != null) {
            adBreakManager.i(adContainer);
        }
    }

    /**
     * JSON 문자열로 스케쥴 파라미터와 광고 요청 파라미터를 설정한다.
     */
    public void setAdvertiseParams(String advertisePieceStr) {
        try {
            // Schedule params are applied before ad request params. If adRequestParam is missing,
            // the schedule parameter has already changed but adParam has not; a missing
            // scheduleParam changes neither.
            JSONObject advertisePieceJson = new JSONObject(advertisePieceStr);

            VideoAdScheduleParam parsedScheduleParam = jsonToVideoAdScheduleParam(advertisePieceJson.getJSONObject("scheduleParam"));
            // A parse failure inside jsonToVideoAdScheduleParam returns null, which keeps the
            // current adScheduleParam.
            if (parsedScheduleParam != null) {
                adScheduleParam = parsedScheduleParam;
            }
            adParam = jsonToAdParam(advertisePieceJson.getJSONObject("adRequestParam"), adParam);

        } catch (JSONException e) {
            GfpLogger.e(LOG_TAG, e.getMessage());
        }

    }

    /**
     * 외부 리마인드 텍스트 광고 뷰(outer remind text ad view) 의 스타일을 설정한다.
     */
    public void setOuterRemindTextAdViewAttributes(RemindTextAdViewAttributes remindTextAdViewAttributes) {
        this.remindTextAdViewAttributes = remindTextAdViewAttributes;
        if (adBreakManager != null) {
            adBreakManager.l(remindTextAdViewAttributes);
        }
    }

    /**
     * 외부 리마인드 텍스트 광고 뷰를 보여 줄 컨테이너를 설정한다.
     */
    public void setOuterRemindTextAdViewContainer(FrameLayout outerRemindTextAdViewContainer) {
        this.outerRemindTextAdViewContainer = outerRemindTextAdViewContainer;
        if (adBreakManager != null) {
            adBreakManager.p(outerRemindTextAdViewContainer);
        }
    }

    public void setVideoAdOptions(GfpVideoAdOptions videoAdOptions) {
        this.videoAdOptions = videoAdOptions;
        if (adBreakManager != null) {
            adBreakManager.j(videoAdOptions);
        }
    }

    /**
     * 선형 광고의 오버레이 ui를 보이게 한다.
     */
    public void showLinearAdOverlayUi() {
        if (adBreakManager != null) {
            adBreakManager.z();
        }
    }

    /**
     * 비선형 광고를 포함하고 있는 컨테이너를 보이게 한다.
     */
    public void showNonLinearAdContainer() {
        if (adBreakManager != null) {
            adBreakManager.A();
        }
    }

    /**
     * 선형 광고를 스킵한다.
     */
    public void skip() {
        GfpLogger.d(LOG_TAG, "skip()");
        if (adBreakManager != null) {
            adBreakManager.B();
        }
    }

    public GfpVideoProperties getGfpVideoProperties() {
        return gfpVideoProperties;
    }

    public void setAdListener(VideoAdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdScheduleListener(VideoAdScheduleListener adScheduleListener) {
        this.adScheduleListener = adScheduleListener;
    }

    /**
     * event url 로그 리스너를 등록한다.
     */
    void setEventUrlLogListener(EventUrlLogListener eventUrlLogListener) {
        this.eventUrlLogListener = eventUrlLogListener;
    }

    public void setGfpVideoProperties(GfpVideoProperties gfpVideoProperties) {
        this.gfpVideoProperties = gfpVideoProperties;
    }

    /**
     * QoE 로그 전송에 필요한 데이터를 전달받을 리스너를 등록한다.
     * @param listener 로그값을 전송하는데 필요한 데이터를 callback 으로 보냄
     */
    public void setQoeListener(GfpVideoAdQoeListener listener){
        this.qoeListener = listener;
    }
}
