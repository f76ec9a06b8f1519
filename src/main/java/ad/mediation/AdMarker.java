package ad.mediation;

/**
 * Marker
 */
interface AdMarker { }
