package app.media;

import com.naver.ads.internal.video.m8_2;
import com.naver.ads.internal.video.nc_2;

public final class StringResolvers {

    // Touches m8_2 so its static state is initialized together with this class.
    static {
        m8_2 defaultValue = m8_2.a;
    }

    /**
     * Uses item.i when it is present, otherwise item.a.toString(), which throws if item.a is null
     * too.
     */
    public static String resolveName(nc_2 item) {
        String name = item.i;
        return name != null ? name : item.a.toString();
    }

}
