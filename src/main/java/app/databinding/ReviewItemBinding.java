/*
 * Holds the views of a review row, from R.layout.holder_audiobook_review_item: reviewer name,
 * date, profile image, review text, a rating layout and a RatingBar. The protected constructor
 * assigns each view once to a public final field. The two inflate overloads are the only way shown
 * to create one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.image.CircleImageProfileView;

public abstract class ReviewItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final CircleImageProfileView profileImage;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final LinearLayout ratingLayout;
    @NonNull
    public final RatingBar ratingBar;

    protected ReviewItemBinding(Object bindingComponent, View root, int localFieldCount, TextView nameText, TextView dateText, LinearLayout container, CircleImageProfileView profileImage, TextView contentText, LinearLayout ratingLayout, RatingBar ratingBar) {
        super(bindingComponent, root, localFieldCount);
        this.nameText = nameText;
        this.dateText = dateText;
        this.container = container;
        this.profileImage = profileImage;
        this.contentText = contentText;
        this.ratingLayout = ratingLayout;
        this.ratingBar = ratingBar;
    }

    /**
     * Delegates with DataBindingUtil.getDefaultComponent() as the component, so callers need not
     * pass one.
     */
    @NonNull
    public static ReviewItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(layoutInflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * attachToParent decides whether the row is added to parent at once; the layout id is fixed
     * here.
     */
    @NonNull
    @Deprecated
    public static ReviewItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return inflateInternal(layoutInflater, R.layout.holder_audiobook_review_item, parent, attachToParent, component);
    }

}
