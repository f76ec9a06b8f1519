/*
 * Two raw entries: one fixed literal, one read from the SDK's R.raw.
 */
package ad.mediation;

public final class RawRes {
    public static final int license = 2131886085;
    public static final int omsdk_v1 = com.naver.gfpsdk.R.raw.omsdk_v1;
}
