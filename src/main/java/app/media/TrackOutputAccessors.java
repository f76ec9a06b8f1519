package app.media;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.HttpDataSource;

public final class TrackOutputAccessors {

    public static DataSource getTrackOutput(HttpDataSource.Factory source) {
        // Returns createDataSource() as-is. A null source throws NullPointerException.
        return source.createDataSource();
    }

}
