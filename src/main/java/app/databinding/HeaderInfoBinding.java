/*
 * Holds eleven view references for a header layout: two LinearLayouts, one FrameLayout and eight
 * TextViews. The constructor sets each one from views a subclass has located. The binding
 * component, root and local field count go to ViewDataBinding before any field is assigned.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class HeaderInfoBinding extends ViewDataBinding {
    public final LinearLayout topLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView priceText;
    public final TextView countText;
    public final FrameLayout frameContainer;
    public final TextView dateText;
    public final TextView statusText;
    public final TextView noteText;
    public final LinearLayout bottomLayout;
    public final TextView footerText;

    /**
     * The parameter order matches the field order. With eight TextView parameters, swapped
     * arguments still compile but bind the wrong text.
     */
    protected HeaderInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout topLayout, TextView titleText, TextView subtitleText, TextView priceText,
            TextView countText, FrameLayout frameContainer, TextView dateText, TextView statusText,
            TextView noteText, LinearLayout bottomLayout, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topLayout = topLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.countText = countText;
        this.frameContainer = frameContainer;
        this.dateText = dateText;
        this.statusText = statusText;
        this.noteText = noteText;
        this.bottomLayout = bottomLayout;
        this.footerText = footerText;
    }
}
