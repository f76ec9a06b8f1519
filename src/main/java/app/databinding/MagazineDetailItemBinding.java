/*
 * Holds an ImageView and a TextView for a pager page item and inflates it from
 * R.layout.holder_magazine_detail_viewpager_item. The three-argument inflate fills in the default
 * component and forwards to the four-argument one, which calls inflateInternal. The protected
 * constructor stores the two views a subclass passes.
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

public abstract class MagazineDetailItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView thumbImage;

    @NonNull
    public final TextView pageText;

    /**
     * Protected, so only a subclass supplies the two views; each is kept as given in its public
     * final field.
     */
    protected MagazineDetailItemBinding(Object component, View root, int index
            , ImageView thumbImage
            , TextView pageText) {
        super(component, root, index);
        this.thumbImage = thumbImage;
        this.pageText = pageText;
    }

    @NonNull
    public static MagazineDetailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated; the three-argument overload reaches it with the default component, and
     * callers may pass their own or null.
     */
    @NonNull
    @Deprecated
    public static MagazineDetailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return inflateInternal(inflater, R.layout.holder_magazine_detail_viewpager_item, root, attachToRoot, component);
    }
}
