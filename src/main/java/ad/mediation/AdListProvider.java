package ad.mediation;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Callback exposing a list of {@link AdMuteInfo}
 */
public interface AdListProvider {

    /**
     * Retrieves list of {@link AdMuteInfo}
     * @return the list of {@link AdMuteInfo}
     */
    @NonNull
    List<AdMuteInfo> getItems();
}
