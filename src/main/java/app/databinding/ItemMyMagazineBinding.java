/*
 * View-binding holder for one list row: a LinearLayout root with an arrow image, a thumbnail, a
 * subtitle and a title. inflate builds the view and passes it to bind. bind looks up each child by
 * id and throws at the first one that is absent, so a holder is only built when all four views
 * exist. Unlike the data binding classes in this package, it keeps no dirty state and never
 * rebinds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ItemMyMagazineBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView arrowView;
    @NonNull
    public final android.widget.ImageView thumbnailView;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.TextView titleText;

    private ItemMyMagazineBinding(@NonNull android.widget.LinearLayout rootView
            , android.widget.ImageView arrowView
            , android.widget.ImageView thumbnailView
            , android.widget.TextView subtitleText
            , android.widget.TextView titleText
    ) {
        this.rootView = rootView;
        this.arrowView = arrowView;
        this.thumbnailView = thumbnailView;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMyMagazineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates with attachToRoot false so that root only supplies layout parameters. Attaching
        // is done by hand below.
        android.view.View view = inflater.inflate(com.quavalio.podbbang.R.layout.item_my_magazine, root, false);
        if (attachToRoot) {
            // Runs only when attachToRoot is true. root must then be non-null, or this call throws
            // NullPointerException.
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemMyMagazineBinding bind(@NonNull View view) {
        // Holds the id being searched for, so after a failed lookup it still names the missing
        // view.
        int id;
        // The code leaves this block by falling through only after a break from a failed lookup. A
        // successful run returns from inside it.
        missingId: {
            id = com.quavalio.podbbang.R.id.ivArrow;
            // Searches the children of view and their subtrees, not view itself.
            android.widget.ImageView arrowView = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, com.quavalio.podbbang.R.id.ivArrow);
            if (arrowView == null) {
                break missingId;
            }
            id = com.quavalio.podbbang.R.id.ivThumbnail;
            android.widget.ImageView thumbnailView = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, com.quavalio.podbbang.R.id.ivThumbnail);
            if (thumbnailView == null) {
                break missingId;
            }
            id = com.quavalio.podbbang.R.id.tvSubtitle;
            android.widget.TextView subtitleText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, com.quavalio.podbbang.R.id.tvSubtitle);
            if (subtitleText == null) {
                break missingId;
            }
            id = com.quavalio.podbbang.R.id.tvTitle;
            android.widget.TextView titleText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, com.quavalio.podbbang.R.id.tvTitle);
            if (titleText == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so bind throws ClassCastException when given any
            // other view type.
            return new ItemMyMagazineBinding((android.widget.LinearLayout) view, arrowView, thumbnailView, subtitleText, titleText
            );
        }
        // For example, if tvSubtitle is absent, id still holds R.id.tvSubtitle, and the message
        // names that resource.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
