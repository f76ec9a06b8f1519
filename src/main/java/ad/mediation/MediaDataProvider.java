package ad.mediation;

/**
 * The media of a loaded native ad as its API hands it out (GfpMediaDataImpl: media type,
 * aspect ratio, video controller).
 */
public interface MediaDataProvider {
}
