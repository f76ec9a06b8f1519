package ad.mediation;

import androidx.annotation.NonNull;

/**
 * 광고 에러 코드 정의
 */
public enum AdErrorCode {

        /** 내부 에러.*/
        INTERNAL_ERROR(1000, "Internal adError."),

        /** Initialization adError*/
        INIT_ERROR(2000, "Initialization adError."),

        /** Error caused by parameter during initialization*/
        INIT_PARAM_ERROR(2100, "Error caused by parameter during initialization."),

        /** Error caused by provider during initialization.*/
        INIT_PROVIDER_ERROR(2200, "Error caused by provider during initialization."),

        /** Error caused by unknown provider during initialization.*/
        INIT_UNKNOWN_PROVIDER_ERROR(2210, "Error caused by unknown provider during initialization."),

        /** Error caused by banner provider during initialization.*/
        INIT_BANNER_PROVIDER_ERROR(2220, "Error caused by banner provider during initialization."),

        /** Error caused by video provider during initialization.*/
        INIT_VIDEO_PROVIDER_ERROR(2230, "Error caused by video provider during initialization."),

        /** Error caused by native provider during initialization.*/
        INIT_NATIVE_PROVIDER_ERROR(2240, "Error caused by native provider during initialization."),

        /** Error caused by combined provider during initialization.*/
        INIT_COMBINED_PROVIDER_ERROR(2250, "Error caused by combined provider during initialization."),

        /** Error caused by parameter during initialApi. */
        INIT_API_PARAM_ERROR(2300, "Error caused by parameter during initialApi."),

        /** Error during initialApi request.*/
        INIT_API_REQUEST_ERROR(2310, "Error during initialApi request."),

        /** Error during initialApi response parse.*/
        INIT_API_PARSE_ERROR(2320, "Error during initialApi response parse."),


        /** Ad load adError.*/
        LOAD_ERROR(3000, "Load adError."),

        /** Error caused by parameter during loading.*/
        LOAD_PARAM_ERROR(3100, "Error caused by parameter during loading."),

        /** Missing or empty ad unit id.*/
        LOAD_MISSING_AD_UNIT_ID_ERROR(3110, "Unable to serve ad due to missing or empty ad unit ID."),

        /** Invalid ad parameter.*/
        LOAD_INVALID_AD_PARAM_ERROR(3120, "Failed due to invalid ad parameter."),

        /** Already loaded ad parameter.*/
        LOAD_ALREADY_LOADED_AD_PARAM(3130, "Ad has already been requested for the ad unit id."),

        /** Error related to waterfall list.*/
        LOAD_WF_ERROR(3200, "Error related to waterfall list processing."),

        /** Error during waterfall list request.*/
        LOAD_REQUEST_WF_ERROR(3210, "Error during waterfall list request."),

        /** Error during waterfall list parse.*/
        LOAD_PARSE_WF_ERROR(3220, "Error during waterfall list parse."),

        /** Ad selection is failed.*/
        LOAD_AD_SELECTION_ERROR(3300, "Ad selection is failed."),

        /** No ads found.*/
        LOAD_NO_FILL_ERROR(3310, "No ads found."),

        /** Not supported rendering type.*/
        LOAD_NOT_SUPPORTED_RENDERING_TYPE(3320, "Not supported rendering type."),

        /** Network failed to respond in a timely manner.*/
        LOAD_REQUEST_TIMEOUT_ERROR(3400, "Network failed to respond in a timely manner."),

        /** Video ad error.*/
        VIDEO_ERROR(4000, "Video adError."),

        /** Error playing a video.*/
        VIDEO_PLAYBACK_ERROR(4100, "Error playing a video."),

        /** Native ad error.*/
        NATIVE_ERROR(5000, "Native adError."),

        /** Native ad rendering adError happened.*/
        NATIVE_RENDERING_ERROR(5100, "Native rendering adError."),

        /**
         * Rewarded errors use the 6000 range; 6100 covers rendering.
         */
        REWARDED_ERROR(6000, "Rewarded adError"),

        /** Error rendering a rewarded video.*/
        REWARDED_RENDERING_ERROR(6100, "Error rendering a rewarded video."),

        /**
         * Interstitial errors use the 7000 range; 7100 covers rendering.
         */
        INTERSTITIAL_ERROR(7000, "Interstitial adError."),

        /** Error rendering a interstitial.*/
        INTERSTITIAL_RENDERING_ERROR(7100, "Error rendering a interstitial."),

        /**
         * Video schedule errors use the 9000 range; there is no 8000 category, and request and
         * parse errors are 9210 and 9220 with no 9200 entry.
         */
        VIDEO_SCHEDULE_ERROR(9000, "Video ad schedule error."),

        /** Error caused by parameter during schedule.*/
        VIDEO_SCHEDULE_PARAM_ERROR(9100, "Error caused by parameter during schedule."),

        /** Missing or empty ad schedule id.*/
        VIDEO_SCHEDULE_MISSING_AD_SCHEDULE_ID_ERROR(9110, "Unable to serve ad due to missing or empty ad schedule ID."),

        /** Invalid ad schedule parameter.*/
        VIDEO_SCHEDULE_INVALID_AD_SCHEDULE_PARAM_ERROR(9120, "Failed due to invalid ad schedule parameter."),

        /** Error during video ad schedule info request.*/
        VIDEO_SCHEDULE_REQUEST_ERROR(9210, "Error during video ad schedule info request."),

        /** Error during video ad schedule info parse.*/
        VIDEO_SCHEDULE_PARSE_ERROR(9220, "Error during video ad schedule info parse.");


        /**
         * Codes nest by digit: thousands give the category, hundreds the stage, tens the detail.
         * For example, 3310 no fill sits under 3300 ad selection, which sits under 3000 load.
         * Every code is unique.
         */
        public final int code;

        public final String message;

        /**
         * Messages are fixed English text, one per constant.
         */
        AdErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        /**
         * Lists every constant in declaration order and returns a new array on each call, so
         * callers may modify it. A constant added to the enum but not here is missing from the
         * result.
         */
        @NonNull
        public static AdErrorCode[] getAll() {
            return new AdErrorCode[] {
                INTERNAL_ERROR,
                INIT_ERROR,
                INIT_PARAM_ERROR,
                INIT_PROVIDER_ERROR,
                INIT_UNKNOWN_PROVIDER_ERROR,
                INIT_BANNER_PROVIDER_ERROR,
                INIT_VIDEO_PROVIDER_ERROR,
                INIT_NATIVE_PROVIDER_ERROR,
                INIT_COMBINED_PROVIDER_ERROR,
                INIT_API_PARAM_ERROR,
                INIT_API_REQUEST_ERROR,
                INIT_API_PARSE_ERROR,
                LOAD_ERROR,
                LOAD_PARAM_ERROR,
                LOAD_MISSING_AD_UNIT_ID_ERROR,
                LOAD_INVALID_AD_PARAM_ERROR,
                LOAD_ALREADY_LOADED_AD_PARAM,
                LOAD_WF_ERROR,
                LOAD_REQUEST_WF_ERROR,
                LOAD_PARSE_WF_ERROR,
                LOAD_AD_SELECTION_ERROR,
                LOAD_NO_FILL_ERROR,
                LOAD_NOT_SUPPORTED_RENDERING_TYPE,
                LOAD_REQUEST_TIMEOUT_ERROR,
                VIDEO_ERROR,
                VIDEO_PLAYBACK_ERROR,
                NATIVE_ERROR,
                NATIVE_RENDERING_ERROR,
                REWARDED_ERROR,
                REWARDED_RENDERING_ERROR,
                INTERSTITIAL_ERROR,
                INTERSTITIAL_RENDERING_ERROR,
                VIDEO_SCHEDULE_ERROR,
                VIDEO_SCHEDULE_PARAM_ERROR,
                VIDEO_SCHEDULE_MISSING_AD_SCHEDULE_ID_ERROR,
                VIDEO_SCHEDULE_INVALID_AD_SCHEDULE_PARAM_ERROR,
                VIDEO_SCHEDULE_REQUEST_ERROR,
                VIDEO_SCHEDULE_PARSE_ERROR
            };
        }

        public String getMessage() {
            return message;
        }

        public int getCode() {
            return code;
        }

}
