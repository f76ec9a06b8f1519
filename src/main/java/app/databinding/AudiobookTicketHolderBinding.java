/*
 * Exposes the ten views of the holder_audiobook_ticket layout as public final fields and inflates
 * that layout into this binding type. A subclass supplies the views to the protected constructor,
 * which hands the component, root and field count to ViewDataBinding before storing each
 * reference. Callers normally use the three-argument inflate, which forwards to the four-argument
 * form.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class AudiobookTicketHolderBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout ticketLayout;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView priceText;
    @NonNull
    public final android.widget.TextView dateText;
    @NonNull
    public final android.widget.LinearLayout detailLayout;
    @NonNull
    public final android.widget.TextView seatText;
    @NonNull
    public final android.widget.TextView statusText;
    @NonNull
    public final android.widget.TextView countText;
    @NonNull
    public final android.widget.TextView noteText;
    @NonNull
    public final android.widget.LinearLayout footerLayout;
    protected AudiobookTicketHolderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout ticketLayout
        , android.widget.TextView titleText
        , android.widget.TextView priceText
        , android.widget.TextView dateText
        , android.widget.LinearLayout detailLayout
        , android.widget.TextView seatText
        , android.widget.TextView statusText
        , android.widget.TextView countText
        , android.widget.TextView noteText
        , android.widget.LinearLayout footerLayout
    ) {
        // Base-class setup must come first, because the field assignments below belong to the
        // subclass part of the object.
        super(_bindingComponent, _root, _localFieldCount);
        this.ticketLayout = ticketLayout;
        this.titleText = titleText;
        this.priceText = priceText;
        this.dateText = dateText;
        this.detailLayout = detailLayout;
        this.seatText = seatText;
        this.statusText = statusText;
        this.countText = countText;
        this.noteText = noteText;
        this.footerLayout = footerLayout;
    }
    @NonNull
    public static AudiobookTicketHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with DataBindingUtil.getDefaultComponent() as the component, so both
        // overloads inflate the same layout.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The component argument may be null.
     */
    @NonNull
    @Deprecated
    public static AudiobookTicketHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot,
        @Nullable Object _bindingComponent) {
        // inflateInternal inflates R.layout.holder_audiobook_ticket under root. The cast fails
        // with ClassCastException if the resulting binding is not an instance of this type.
        return (AudiobookTicketHolderBinding)inflateInternal(inflater, R.layout.holder_audiobook_ticket, root, attachToRoot, _bindingComponent);
    }
}
