/*
 * Immutable banner options built through Builder: the builder collects the size mode, the adaptive
 * flag and host extras, and build() copies them into the final fields of a new BannerAdOptions.
 */
package ad.mediation;

import androidx.annotation.Nullable;
import com.naver.gfpsdk.HostParam;

/**
 * 소재 옵션을 설정합니다.
 */
public class BannerAdOptions {

    public final SizeMode sizeType;
    public final HostParam extras;
    public final boolean adaptive;

    /**
     * Reads each value through the builder's static accessors, so later changes to the builder do
     * not alter the fields of an instance already built.
     */
    public BannerAdOptions(BannerAdOptions.Builder builder) {
        sizeType = BannerAdOptions.Builder.getSizeType(builder);
        extras = BannerAdOptions.Builder.getExtras(builder);
        adaptive = BannerAdOptions.Builder.isAdaptive(builder);
    }

    public SizeMode getSizeType() {
        return sizeType;
    }

    @Nullable
    public HostParam getExtras() {
        return extras;
    }

    public boolean isAdaptive() {
        return adaptive;
    }

    public static final class Builder {

        /**
         * With these defaults, new Builder().build() yields FIXED size mode, adaptive false and
         * null extras.
         */
        public SizeMode sizeType = SizeMode.FIXED;

        @Nullable
        public HostParam extras = null;

        public boolean adaptive = false;

        public Builder() { }
        public BannerAdOptions.Builder setSizeType(SizeMode sizeType) {

            this.sizeType = sizeType;
            return this;

        }

        /**
         * Each call returns a new instance, so one builder can produce several options objects.
         */
        public BannerAdOptions build() {
            return new BannerAdOptions(this);
        }

        public Builder setAdaptive(boolean adaptive) {
            this.adaptive = adaptive;
            return this;
        }

        public static SizeMode getSizeType(BannerAdOptions.Builder builder) {
            return builder.sizeType;
        }

        public static HostParam getExtras(BannerAdOptions.Builder builder) {
            return builder.extras;
        }

        public static boolean isAdaptive(BannerAdOptions.Builder builder) {
            return builder.adaptive;
        }
    }
}
