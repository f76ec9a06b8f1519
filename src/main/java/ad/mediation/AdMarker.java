package ad.mediation;

/**
 * Marker
 */
public interface AdMarker { }
