/*
 * Four media kinds; allTypes returns a new array of them each call.
 */
package ad.mediation;

public enum AdMediaType {
    IMAGE,
    VIDEO,
    RICH_MEDIA,
    UNKNOWN;

    public static final AdMediaType[] allTypes() {
        return new AdMediaType[]{IMAGE, VIDEO, RICH_MEDIA, UNKNOWN};
    }
}
