package app.media;

import androidx.media3.common.AdViewProvider;
import com.google.common.collect.ImmutableList;

import java.util.List;

public final class TrackListProviders {

    public static List getTrackList(AdViewProvider source) {
        // Ignores source and returns ImmutableList.of() for any argument.
        return ImmutableList.of();
    }

}
