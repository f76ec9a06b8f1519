package ad.mediation;

import androidx.annotation.NonNull;

/**
 * Interface to be implemented by ads that notify expand and collapse state changes.
 */
public interface ExpandableAd {

    /**
     * Return the {@link ExpandEventType} associated with this callback.
     *
     * @return the expand state changes type.
     */
    ExpandEventType getType();

    /**
     * The reason for this event
     */
    public enum ExpandEventType {

        /**
         * Indicates that the ad has started expanding.
         */
        EXPAND_STARTED,

        /**
         * Indicates that the ad has ended expanding.
         */
        EXPAND_ENDED,

        /**
         * Indicates that the ad has started collapsing.
         */
        COLLAPSE_STARTED,

        /**
         * Indicates that the ad has ended collapsing.
         */
        COLLAPSE_ENDED,

        /**
         * Indicates that the ad has changed its size.
         */
        SIZE_CHANGED;

        /**
         * Returns a new array each call, in declaration order, so callers may modify it without
         * affecting others.
         */
        public static final ExpandEventType[] allValues() {
            return new ExpandEventType[]{
                    EXPAND_STARTED,
                    EXPAND_ENDED,
                    COLLAPSE_STARTED,
                    COLLAPSE_ENDED,
                    SIZE_CHANGED
            };
        }
    }

    /**
     * Base interface for notifying expand and collapse state changes.
     */
    public interface ExpandableAdListener {

        /**
         * Notify expand and collapse state changes.
         *
         * @param ad an <code>ExpandableAd</code> object.
         */
        void onExpandableAdEvent(@NonNull ExpandableAd ad);
    }
}
