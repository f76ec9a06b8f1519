/*
 * Empty policy that AdConfig.Builder installs by default when none is set.
 */
package ad.mediation;

public final class DefaultConfigPolicy implements AdConfig.ConfigPolicy {
}
