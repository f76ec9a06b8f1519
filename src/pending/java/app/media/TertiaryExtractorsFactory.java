/*
 * Supplies extractors: the no-argument createExtractors returns the array from gw.f() unchanged,
 * and the Uri and Map overload hands this factory, uri and map to ExtractorsFactoryDefaults.
 */
package app.media;

import android.net.Uri;

import com.naver.ads.internal.video.gw;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;

import java.util.Map;

public final class TertiaryExtractorsFactory implements ExtractorsFactory {

    @Override
    public final Extractor[] createExtractors() {
        return gw.f();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorsFactoryDefaults.createExtractors(this, uri, map);
    }
}
