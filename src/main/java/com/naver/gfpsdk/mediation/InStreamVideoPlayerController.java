package com.naver.gfpsdk.mediation;

import androidx.annotation.Nullable;

import com.naver.gfpsdk.NonLinearAdInfo;

/**
 * Playback, click and overlay control for a loaded in-stream video ad. It is obtained from
 * GfpVideoAdAdapter.getPlayerController, which may return null.
 */
public interface InStreamVideoPlayerController {

    /**
     * Starts playback.
     */
    void start(boolean isAutoPlay);

    /**
     * Pause the video.
     */
    void pause();

    /**
     * Resume the video.
     */
    void resume();

    /**
     * Skips the ad.
     */
    void skip();

    /**
     * Release all resources of 'in-stream video ad'.
     */
    void destroy();

    /**
     * When the click event on in-stream video ad is detected.
     */
    void clickVideoAd();

    /**
     * Returns the loudness information.
     *
     * @return string of loudness information
     */
    @Nullable
    String getLoudnessInfo();

    /**
     * Returns the {@link GfpVideoAdQoeInfo}.
     *
     * @return {@link GfpVideoAdQoeInfo}
     */
    QoeTrackingInfo getGfpVideoAdQoeInfo();

    /**
     * Returns the non-linear ad info.
     *
     * @return non-linear ad info
     */
    @Nullable
    NonLinearAdInfo getNonLinearAdInfo();

    /**
     * Hide overlay UI
     */
    void hideOverlayUi();

    /**
     * Show overlay UI
     */
    void showOverlayUi();
}
