/*
 * Exposes the seven views of a subscription product row, from
 * R.layout.holder_magazine_subscription_product, as public final fields set once by the protected
 * constructor. Callers create it through inflate. The three-argument overload fills in the default
 * binding component and defers to the four-argument one, which passes the layout id to
 * inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class MagazineSubscriptionItemBinding extends ViewDataBinding {

    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView discountText;
    @NonNull
    public final TextView periodText;
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Views are stored in parameter order; localFieldCount is forwarded to ViewDataBinding to size
     * its observable-field tracking.
     */
    protected MagazineSubscriptionItemBinding(Object bindingComponent, View root, int localFieldCount, CheckBox checkBox, TextView titleText, TextView subtitleText, TextView priceText, TextView discountText, TextView periodText, LinearLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.discountText = discountText;
        this.periodText = periodText;
        this.rootLayout = rootLayout;
    }

    /**
     * attachToParent true adds the row to parent; false uses parent, if any, only for layout
     * parameters.
     */
    @NonNull
    public static MagazineSubscriptionItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(layoutInflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated, but still the single path to inflateInternal for this layout.
     */
    @NonNull
    @Deprecated
    public static MagazineSubscriptionItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return inflateInternal(layoutInflater, R.layout.holder_magazine_subscription_product, parent, attachToParent, component);
    }

}
