/*
 * Holds an ImageView and a TextView for a subscription item and inflates it from
 * R.layout.holder_push_subscription. The three-argument inflate adds the default binding component
 * and forwards to the four-argument overload, which calls inflateInternal. The protected
 * constructor stores the two views a subclass passes in.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class PushSubscriptionBinding extends ViewDataBinding {

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView subscriptionText;

    protected PushSubscriptionBinding(Object component, View root, int index
            , ImageView iconImage
            , TextView subscriptionText) {
        super(component, root, index);
        this.iconImage = iconImage;
        this.subscriptionText = subscriptionText;
    }

    /**
     * A null root gives a detached view; with attachToRoot true and a non-null root, the inflated
     * view is added to root.
     */
    @NonNull
    public static PushSubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PushSubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return inflateInternal(inflater, R.layout.holder_push_subscription, root, attachToRoot, component);
    }
}
