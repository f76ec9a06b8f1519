/*
 * Mutable data holder for one non-linear ad: identity, size, content type and payload, click URLs,
 * timing and a started flag, each set and read through plain accessors. Duration and offset are
 * stored in one unit and scaled when read through the Millis getters. The attached
 * GfpNonLinearAdView sits in a package-visible field, so same-package code can set it directly as
 * well as through setView.
 */
package com.naver.gfpsdk;

import androidx.annotation.Keep;

@Keep
public class NonLinearAdInfo {

    private String id;
    private String creativeViewUrl;
    private int width;
    private int height;
    private ContentType contentType;
    private String data;
    private String clickThrough;
    private String clickTracking;
    /**
     * Duration and offset hold whole units that the Millis getters multiply by 1000, so a duration
     * of 15 reads back as 15000 from getDurationMillis.
     */
    private long duration;
    private long offset;
    private VastApiFrameworkType apiFrameworkType;
    /**
     * Changed only through setStarted; nothing in this class sets it on its own.
     */
    private boolean started;

    GfpNonLinearAdView view;

    public VastApiFrameworkType getApiFrameworkType() {
        return apiFrameworkType;
    }

    public String getClickThrough() {
        return clickThrough;
    }

    public String getClickTracking() {
        return clickTracking;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public String getCreativeViewUrl() {
        return creativeViewUrl;
    }

    public String getData() {
        return data;
    }

    public long getDuration() {
        return duration;
    }

    public long getDurationMillis() {
        // The multiply has no bounds check, so a negative stored value stays negative, for example
        // -2 gives -2000.
        return duration * 1_000L;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public long getOffset() {
        return offset;
    }

    public long getOffsetMillis() {
        // Same scaling as getDurationMillis, for example an offset of 30 gives 30000.
        return offset * 1_000L;
    }

    public GfpNonLinearAdView getView() {
        return view;
    }

    public int getWidth() {
        return width;
    }

    public boolean isStarted() {
        return started;
    }

    public void setApiFrameworkType(VastApiFrameworkType apiFrameworkType) {
        this.apiFrameworkType = apiFrameworkType;
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }

    public void setClickTracking(String clickTracking) {
        this.clickTracking = clickTracking;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public void setCreativeViewUrl(String creativeViewUrl) {
        this.creativeViewUrl = creativeViewUrl;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void setView(GfpNonLinearAdView view) {
        this.view = view;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
