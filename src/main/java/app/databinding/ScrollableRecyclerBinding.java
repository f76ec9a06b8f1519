/*
 * Holds seven views of one layout for subclasses: header and footer LinearLayouts, a
 * ConstraintLayout with an icon and a title, a NestedScrollView and a SafeRecyclerView. Subclasses
 * find the views and pass them in, and no binding logic lives here.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public abstract class ScrollableRecyclerBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final SafeRecyclerView recyclerView;

    /**
     * Assigns the arguments to same-named fields in order; headerLayout and footerLayout are both
     * LinearLayouts, so passing them swapped still compiles and binds the wrong views.
     */
    protected ScrollableRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount, @NonNull LinearLayout headerLayout,
            @NonNull ConstraintLayout contentLayout, @NonNull ImageView iconImage, @NonNull TextView titleText,
            @NonNull NestedScrollView scrollView, @NonNull LinearLayout footerLayout,
            @NonNull SafeRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.scrollView = scrollView;
        this.footerLayout = footerLayout;
        this.recyclerView = recyclerView;
    }

}
