/*
 * Static wrapper that passes an internal and an external URL to UrlResolver.resolve and returns
 * its result.
 */
package app.analytics;

public final class TrackerHelper {

	public static String resolve(String internalUrl, String externalUrl) {
		return UrlResolver.resolve(internalUrl, externalUrl);
	}

}
