/*
 * Holds static entry points that take an adapter listener, one of them together with an ad call
 * response.
 */
package app.ads;

public final class AdAdapterHelper
{

	public static void prepareAdapter(AdAdapterListener adapterListener) {}
	public static void prepareAdapterWithCallback(AdAdapterListener adapterListener, com.naver.gfpsdk.internal.AdCallResponse adCallResponse) {}
}
