/*
 * Holds the views of a pull-to-refresh list screen: a SwipeRefreshLayout, a SafeRecyclerView,
 * header and footer text, a CircularProgressIndicator and several layouts and labels. A subclass
 * passes all fourteen views to the protected constructor, which stores them in public final
 * fields; the class has no inflate helper.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public abstract class RefreshListBinding extends ViewDataBinding {

    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView headerText;
    @NonNull
    public final SafeRecyclerView recyclerView;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final TextView footerText;
    /**
     * The refresh gesture view and the progress indicator are separate objects, so showing loading
     * on one does not change the other.
     */
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final LinearLayout firstLayout;
    @NonNull
    public final LinearLayout secondLayout;
    @NonNull
    public final LinearLayout thirdLayout;
    @NonNull
    public final CircularProgressIndicator progressIndicator;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final TextView countText;

    /**
     * Parameters follow field declaration order, after localFieldCount, which goes to
     * ViewDataBinding.
     */
    protected RefreshListBinding(Object bindingComponent, View root, int localFieldCount, ImageView image, TextView titleText, TextView subtitleText, TextView headerText, SafeRecyclerView recyclerView, LinearLayout footerLayout, TextView footerText, SwipeRefreshLayout refreshLayout, LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout, CircularProgressIndicator progressIndicator, FrameLayout frame, TextView countText) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.headerText = headerText;
        this.recyclerView = recyclerView;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.refreshLayout = refreshLayout;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.progressIndicator = progressIndicator;
        this.frame = frame;
        this.countText = countText;
    }

}
