package ad.mediation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the overlays that carry the AdChoices icon of a native ad. The icon goes into
 * {@link #getAdChoicesContainer()}; the simple ad view sizes that container to the whole ad view
 * when the icon is placed in the ad view's corner, else to the media.
 */
public abstract class AdChoicesContainer extends FrameLayout {

    private final FrameLayout adChoicesContainer;
    private boolean placeInAdViewCorner = false;

    public AdChoicesContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adChoicesContainer = new FrameLayout(context);
        addView(adChoicesContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public FrameLayout getAdChoicesContainer() {
        return adChoicesContainer;
    }

    public boolean isPlaceInAdViewCorner() {
        return placeInAdViewCorner;
    }

    public void setPlaceInAdViewCorner(boolean placeInAdViewCorner) {
        this.placeInAdViewCorner = placeInAdViewCorner;
    }

    /** Told what the user picked in the overlay: the privacy page, or a reason to mute the ad. */
    public interface Listener {
        void onPrivacyClicked(String privacyUrl);

        void onAdMuted(AdMuteInfo adMuteInfo);
    }
}
