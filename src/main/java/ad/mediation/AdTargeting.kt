package ad.mediation

/**
 * Targeting an ad request may carry; the builder sets none.
 */
class AdTargeting
