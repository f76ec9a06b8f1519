package app.media;

import android.net.Uri;

import com.naver.ads.internal.video.bu;
import com.naver.ads.internal.video.li_2;
import com.naver.ads.internal.video.pi_2;

import java.util.Map;

public final class FourthExtractorsFactory implements pi_2 {

    @Override
    public final li_2[] a() {
        return bu.i();
    }

    @Override
    public li_2[] a(Uri uri, Map map) {
        // The Uri and map go to ExtractorsFactoryDefaults together with this factory instance.
        return ExtractorsFactoryDefaults.createExtractors(this, uri, map);
    }
}
