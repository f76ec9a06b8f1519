/*
 * Holds a single Boolean constant, false, named DISABLED.
 */
package app.analytics;

public final class Defaults {
    public static final Boolean DISABLED = Boolean.valueOf(false);
}
