/*
 * Abstract binding for a list screen. It covers an app bar, title, subtitle and count texts, an
 * image between two frames, a bottom bar with text, and a SafeRecyclerView. It only stores view
 * references that a concrete subclass hands in.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public abstract class ListScreenBinding3 extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final TextView bottomText;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final TextView countText;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final FrameLayout frameStart;
    @NonNull
    public final FrameLayout frameEnd;
    /**
     * A ConstraintLayout Group draws nothing itself; it applies its visibility and elevation to
     * the views it references, so one change shows or hides several views together.
     */
    @NonNull
    public final Group group;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final LinearLayout listLayout;
    @NonNull
    public final SafeRecyclerView recyclerView;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;

    /**
     * Subclasses must keep this argument order. contentLayout and bottomLayout are both
     * ConstraintLayout, and frameStart and frameEnd are both FrameLayout, so swapping a pair
     * compiles but misroutes the views.
     */
    protected ListScreenBinding3(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleText, Group group, TextView subtitleText, TextView countText,
            LinearLayout listLayout, AppBarLayout appBar, ConstraintLayout contentLayout,
            FrameLayout frameStart, FrameLayout frameEnd, ImageView imageView,
            ConstraintLayout bottomLayout, TextView bottomText, SafeRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.group = group;
        this.subtitleText = subtitleText;
        this.countText = countText;
        this.listLayout = listLayout;
        this.appBar = appBar;
        this.contentLayout = contentLayout;
        this.frameStart = frameStart;
        this.frameEnd = frameEnd;
        this.imageView = imageView;
        this.bottomLayout = bottomLayout;
        this.bottomText = bottomText;
        this.recyclerView = recyclerView;
    }
}
