package ad.mediation;

/**
 * Sizing mode of a mediation ad.
 */
public enum SizeMode {
    /**
     * Display a mediation ad at a fixed size.
     */
    FIXED,

    /**
     * Display a mediation ad with a fluid width.
     */
    FLUID_WIDTH,

    /**
     * Display a mediation ad with a fluid height.
     */
    FLUID_HEIGHT,

    /**
     * Display a mediation ad with a fluid width and height.
     */
    FLUID;

    /**
     * Returns a new array each call, in declaration order, so callers may change it freely.
     */
    public static SizeMode[] allValues() {
        return new SizeMode[]{FIXED, FLUID_WIDTH, FLUID_HEIGHT, FLUID};
    }
}
