/*
 * Abstract data binding base for a detail screen layout. It exposes every view of that layout as a
 * public final field, so screen code reaches texts, icons, layouts and the list without view
 * lookups. A concrete subclass pulls the views out of the inflated hierarchy and hands them to the
 * protected constructor, which stores each one once. The binding holds no screen data itself; its
 * fields only point at views that belong to the inflated layout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.module.ui.SafeRecyclerView;

/**
 * Being abstract, it cannot be created directly; an instance always comes from a subclass that
 * supplies all thirty-two views.
 */
public abstract class DetailScreenBinding extends ViewDataBinding {

    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView descText;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final ImageView bottomIcon;
    @NonNull
    public final TextView commentText;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final LinearLayout rightLayout;
    @NonNull
    public final LinearLayout shareLayout;
    @NonNull
    public final TextView shareText;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final TextView extraText;
    @NonNull
    public final LinearLayout extraLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView playText;
    @NonNull
    public final LinearLayout playLayout;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final TextView durationText;
    /**
     * Typed as SafeRecyclerView, so the view passed in must be that class or a subclass; a plain
     * RecyclerView does not fit this parameter.
     */
    @NonNull
    public final SafeRecyclerView recyclerView;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView reportText;
    @NonNull
    public final LinearLayout commentLayout;
    @NonNull
    public final TextView extraText2;
    @NonNull
    public final TextView likeText;
    @NonNull
    public final LinearLayout likeLayout;
    @NonNull
    public final LinearLayout moreLayout;
    @NonNull
    public final TextView moreText;
    @NonNull
    public final ImageView sideIcon;
    @NonNull
    public final LinearLayout sideLayout;

    /**
     * The parameters come in layout order, not field order, so a subclass must pass views in
     * exactly this sequence. Many parameters share a type (TextView, LinearLayout, ImageView), so
     * swapping two of them still compiles but wires the wrong view to a field, for example
     * likeText and shareText.
     */
    protected DetailScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout headerLayout, LinearLayout infoLayout, TextView nameText, TextView dateText,
            ImageView thumbnail, TextView durationText, TextView countText,
            LinearLayout playLayout, TextView playText, TextView likeText, LinearLayout likeLayout,
            LinearLayout shareLayout, TextView shareText, LinearLayout commentLayout,
            TextView commentText, TextView reportText, View divider, TextView descText,
            TextView moreText, LinearLayout moreLayout, SafeRecyclerView recyclerView,
            TextView emptyText, TextView errorText, LinearLayout bottomLayout, ImageView bottomIcon,
            ImageView closeIcon, LinearLayout sideLayout, ImageView sideIcon,
            LinearLayout rightLayout, LinearLayout extraLayout, TextView extraText,
            TextView extraText2) {
        // Passes the binding component, root view and local field count up unchanged; the view
        // fields are filled only after the superclass is set up.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.infoLayout = infoLayout;
        this.nameText = nameText;
        this.dateText = dateText;
        this.thumbnail = thumbnail;
        this.durationText = durationText;
        this.countText = countText;
        this.playLayout = playLayout;
        this.playText = playText;
        this.likeText = likeText;
        this.likeLayout = likeLayout;
        this.shareLayout = shareLayout;
        this.shareText = shareText;
        this.commentLayout = commentLayout;
        this.commentText = commentText;
        this.reportText = reportText;
        this.divider = divider;
        this.descText = descText;
        this.moreText = moreText;
        this.moreLayout = moreLayout;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.errorText = errorText;
        this.bottomLayout = bottomLayout;
        this.bottomIcon = bottomIcon;
        this.closeIcon = closeIcon;
        this.sideLayout = sideLayout;
        this.sideIcon = sideIcon;
        this.rightLayout = rightLayout;
        this.extraLayout = extraLayout;
        this.extraText = extraText;
        this.extraText2 = extraText2;
    }
}
