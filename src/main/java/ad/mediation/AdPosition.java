package ad.mediation;

import androidx.annotation.NonNull;

public enum AdPosition {

        /**
         * Ad on the video start.
         */
        PRE_ROLL("pre", "1", "1"),

        /**
         * Ad on the video middle.
         */
        MID_ROLL("mid", "2", "1"),

        /**
         * Ad on the video end.
         */
        POST_ROLL("post", "3", "1"),

        /**
         * Standalone Ad.
         */
        STANDALONE("standalone", "4", "-1"),

        /**
         * Unidentified Ad.
         */
        UNKNOWN("unknown", "5", "-1");

        public final String key;

        public final String code;

        public final String order;

        /**
         * code runs from "1" to "5" in declaration order; order is "1" for the three roll
         * positions and "-1" for the others.
         */
        AdPosition(String key, String code, String order) {
            this.key = key;
            this.code = code;
            this.order = order;
        }

        @NonNull
        public static AdPosition[] getAll() {
            // Returns a new array on each call; a new constant must be added here too.
            return new AdPosition[] {
                PRE_ROLL, MID_ROLL, POST_ROLL, STANDALONE, UNKNOWN
            };
        }

}
