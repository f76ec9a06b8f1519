/*
 * Describes a video ad schedule request: a schedule id, policies for the pre, mid and post slots,
 * a notice duration, a content start offset and a content duration. Values are gathered in a
 * Builder that owns one Param, and build hands that Param over. buildUpon copies an existing
 * instance into a fresh Builder. Each slot policy pairs an enabled flag with a mutable flag, and
 * getAdSchedulePolicy reduces the three enabled flags to a compact text form.
 */
package com.naver.gfpsdk;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Locale;

@Keep
public class VideoAdScheduleParam implements Serializable {

    static final long DEFAULT_NOTICE_DURATION_SEC = 0;
    static final String CHANNEL_TYPE = "aos";

    private final Param param;

    private VideoAdScheduleParam(Param param) {
        this.param = param;
    }

    public long getAdNoticeDurationSec() { return param.noticeDurationSec; }

    public String getAdScheduleId() {
        return param.adScheduleId;
    }

    public String getAdSchedulePolicy() {
        // Only the enabled flags count here, so ON and ON_ALWAYS both print 1. For pre ON, mid
        // OFF_ALWAYS and post ON the result is pre:1,mid:0,post:1. Locale.US keeps the digits
        // ASCII.
        return String.format(Locale.US, "pre:%d,mid:%d,post:%d",
                (param.pre.isEnable ? 1 : 0),
                (param.mid.isEnable ? 1 : 0),
                (param.post.isEnable ? 1 : 0));
    }

    protected Param getParam() {
        return param;
    }

    public long getContentStartOffset() {
        return param.contentStartOffset;
    }

    public long getDuration() {
        return param.duration;
    }

    public String getChannelType() {
        return CHANNEL_TYPE;
    }

    @Keep
    public static final class Builder {

        Param param;

        public Builder(@NonNull String adScheduleId) {
            this.param = new Param(adScheduleId);
        }

        // PRE, MID, POST 광고 정책 설정 (변경 가능한 ON/OFF)
        public Builder setAdSchedulePolicy(boolean isPreAdEnabled, boolean isMidAdEnabled, boolean isPostAdEnabled) {
            // The booleans map only to the mutable ON or OFF values, so this overload can never
            // set ON_ALWAYS or OFF_ALWAYS.
            param.pre = SchedulePolicy.valueOf(isPreAdEnabled, true);
            param.mid = SchedulePolicy.valueOf(isMidAdEnabled, true);
            param.post = SchedulePolicy.valueOf(isPostAdEnabled, true);
            return this;
        }

        // PRE, MID, POST 광고 정책 설정 (기본값 ON)
        public Builder setAdSchedulePolicy(
                @NonNull SchedulePolicy preAdPolicy,
                @NonNull SchedulePolicy midAdPolicy,
                @NonNull SchedulePolicy postAdPolicy) {
            param.pre = preAdPolicy;
            param.mid = midAdPolicy;
            param.post = postAdPolicy;
            return this;
        }

        public VideoAdScheduleParam build() {
            // The new instance takes the Builder's own Param, so further setter calls on the same
            // Builder change that instance too.
            return new VideoAdScheduleParam(param);
        }

        // 음수 값은 0으로 처리한다.
        public Builder setAdNoticeDurationSec(long durationSec) {
            // A negative input such as -5 is stored as 0; other values pass through unchanged.
            durationSec = durationSec < 0 ? 0 : durationSec;
            param.noticeDurationSec = durationSec;
            return this;
        }

        public Builder setContentStartOffset(long contentStartOffset) {
            param.contentStartOffset = contentStartOffset;
            return this;
        }

        public Builder setDuration(long duration) {
            param.duration = duration;
            return this;
        }

        // MID 광고 ON, OFF 설정
        public Builder setMidAdPolicy(boolean isEnabled, boolean isMutable) {
            param.mid = SchedulePolicy.valueOf(isEnabled, isMutable);
            return this;
        }

        // POST 광고 ON, OFF 설정
        public Builder setPostAdPolicy(boolean isEnabled, boolean isMutable) {
            param.post = SchedulePolicy.valueOf(isEnabled, isMutable);
            return this;
        }

        // PRE 광고 ON, OFF 설정
        public Builder setPreAdPolicy(boolean isEnabled, boolean isMutable) {
            param.pre = SchedulePolicy.valueOf(isEnabled, isMutable);
            return this;
        }
    }

    public Builder buildUpon() {
        // Uses the SchedulePolicy overload rather than the boolean one, so immutable policies such
        // as OFF_ALWAYS survive the copy. The copy has its own Param, so editing the new Builder
        // leaves this instance untouched.
        return new Builder(param.adScheduleId)
                .setDuration(param.duration)
                .setAdSchedulePolicy(param.pre, param.mid, param.post)
                .setContentStartOffset(param.contentStartOffset)
                .setAdNoticeDurationSec(param.noticeDurationSec);
    }

    @Keep
    protected static final class Param implements Serializable {

        private final String adScheduleId;
        /**
         * All three slots start as ON, so an untouched Builder yields pre:1,mid:1,post:1.
         */
        @NonNull
        private SchedulePolicy pre = SchedulePolicy.ON;
        @NonNull
        private SchedulePolicy mid = SchedulePolicy.ON;
        @NonNull
        private SchedulePolicy post = SchedulePolicy.ON;
        private long noticeDurationSec;  // 광고 공지 노출 시간 (초 단위)
        private long contentStartOffset;// 콘텐츠 영상 시작 시점
        private long duration;   // 현재 콘텐츠 영상 길이

        Param(@NonNull String adScheduleId) {
            this.adScheduleId = adScheduleId;
            this.noticeDurationSec = DEFAULT_NOTICE_DURATION_SEC;
        }

        @NonNull
        SchedulePolicy getMid() {
            return mid;
        }

        @NonNull
        SchedulePolicy getPost() {
            return post;
        }

        @NonNull
        SchedulePolicy getPre() {
            return pre;
        }
    }

    @Keep
    public enum SchedulePolicy {
        /**
         * The ALWAYS values have isMutable false. GfpVideoAdScheduleManager.getPolicy keeps such a
         * policy instead of replacing it with a received flag.
         */
        ON_ALWAYS(true, false),
        OFF_ALWAYS(false, false),
        ON(true, true),
        OFF(false, true),

        ;

        private final boolean isEnable;
        private final boolean isMutable;

        SchedulePolicy(boolean isEnable, boolean isMutable) {
            this.isEnable = isEnable;
            this.isMutable = isMutable;
        }

        public static SchedulePolicy valueOf(boolean isEnable, boolean isMutable) {
            // The four constants cover every combination of the two flags, so a match is always
            // found here.
            for (SchedulePolicy value : SchedulePolicy.values()) {
                if (value.isEnable() == isEnable && value.isMutable() == isMutable) {
                    return value;
                }
            }
            return null;
        }

        boolean isEnable() {
            return isEnable;
        }

        public boolean isMutable() {
            return isMutable;
        }
    }
}
