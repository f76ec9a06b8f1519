/*
 * Gives typed access to the twenty views of the new_panel_my_reply_item layout: TextViews,
 * LinearLayout rows, an ImageView and a FrameLayout. It inflates that layout through the data
 * binding library. The static inflate methods ask inflateInternal for the binding mapped to that
 * layout and cast it to this type. The concrete binding then finds each view and passes it to the
 * protected constructor, which stores it in a final field, so a binding keeps the same views for
 * its lifetime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class MyReplyItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView bodyText;
    @NonNull
    public final android.widget.TextView firstText;
    @NonNull
    public final android.widget.TextView secondText;
    @NonNull
    public final android.widget.LinearLayout rowLayout;
    @NonNull
    public final android.widget.TextView thirdText;
    @NonNull
    public final android.widget.TextView fourthText;
    @NonNull
    public final android.widget.TextView fifthText;
    @NonNull
    public final android.widget.LinearLayout rowLayout2;
    @NonNull
    public final android.widget.TextView sixthText;
    @NonNull
    public final android.widget.LinearLayout rowLayout3;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.FrameLayout frameHolder;
    @NonNull
    public final android.widget.TextView badgeText;
    @NonNull
    public final android.widget.LinearLayout rowLayout4;
    @NonNull
    public final android.widget.TextView dateText;
    @NonNull
    public final android.widget.TextView countText;
    @NonNull
    public final android.widget.LinearLayout rowLayout5;
    @NonNull
    public final android.widget.LinearLayout rowLayout6;
    /**
     * Views arrive with rows and texts interleaved, so callers must follow this exact order. For
     * example, rowLayout2 is the tenth view argument and sixthText the eleventh.
     */
    protected MyReplyItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout rootLayout
        , android.widget.TextView titleText
        , android.widget.TextView bodyText
        , android.widget.TextView firstText
        , android.widget.TextView secondText
        , android.widget.LinearLayout rowLayout
        , android.widget.TextView thirdText
        , android.widget.TextView fourthText
        , android.widget.TextView fifthText
        , android.widget.LinearLayout rowLayout2
        , android.widget.TextView sixthText
        , android.widget.LinearLayout rowLayout3
        , android.widget.ImageView imageView
        , android.widget.FrameLayout frameHolder
        , android.widget.TextView badgeText
        , android.widget.LinearLayout rowLayout4
        , android.widget.TextView dateText
        , android.widget.TextView countText
        , android.widget.LinearLayout rowLayout5
        , android.widget.LinearLayout rowLayout6
    ) {
        // Passes the observable-field count to ViewDataBinding, which sizes its table of field
        // listeners from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.firstText = firstText;
        this.secondText = secondText;
        this.rowLayout = rowLayout;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.rowLayout2 = rowLayout2;
        this.sixthText = sixthText;
        this.rowLayout3 = rowLayout3;
        this.imageView = imageView;
        this.frameHolder = frameHolder;
        this.badgeText = badgeText;
        this.rowLayout4 = rowLayout4;
        this.dateText = dateText;
        this.countText = countText;
        this.rowLayout5 = rowLayout5;
        this.rowLayout6 = rowLayout6;
    }
    @NonNull
    public static MyReplyItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, which stays null unless the app registers one
        // with DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MyReplyItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot, @NonNull Object _bindingComponent) {
        // Marked deprecated. The cast succeeds because inflateInternal returns the binding mapped
        // to new_panel_my_reply_item.
        return (MyReplyItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.new_panel_my_reply_item, root, attachToRoot, _bindingComponent);
    }
}
