/*
 * Returns the given autoplay behavior unchanged, null included.
 */
package app.ads;

public final class Passthrough {

    public static final NativeVideoOptions.AutoPlayBehavior passThrough(NativeVideoOptions.AutoPlayBehavior autoPlayBehavior) {
        return autoPlayBehavior;
    }
}
