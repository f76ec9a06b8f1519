package ad.mediation;

/**
 * Resolves an ad for a reload; UnifiedAdApi takes one with every reload. No member of it is used
 * yet.
 */
public interface AdResolver {
}
