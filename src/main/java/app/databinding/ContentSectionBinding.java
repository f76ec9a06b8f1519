/*
 * Holds direct references to the views of a content section layout (an icon, title, subtitle and
 * count texts, a SafeRecyclerView list, a more label and a footer frame) so callers can reach them
 * without findViewById. As an abstract ViewDataBinding it only stores the views; a concrete
 * subclass locates them in the inflated tree and passes them to this constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public abstract class ContentSectionBinding extends ViewDataBinding {

    public final ImageView iconImage;
    public final TextView titleText;
    public final ConstraintLayout sectionLayout;
    public final TextView subtitleText;
    public final TextView countText;
    public final SafeRecyclerView listView;
    public final TextView moreText;
    public final FrameLayout footerLayout;

    /**
     * Each reference is stored as given and the fields are final, so a null argument stays null
     * for the binding's lifetime; localFieldCount goes unchanged to ViewDataBinding.
     */
    protected ContentSectionBinding(Object bindingComponent, View root, int localFieldCount,
                                    ImageView iconImage, TextView titleText, ConstraintLayout sectionLayout, TextView subtitleText, TextView countText, SafeRecyclerView listView, TextView moreText, FrameLayout footerLayout) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.sectionLayout = sectionLayout;
        this.subtitleText = subtitleText;
        this.countText = countText;
        this.listView = listView;
        this.moreText = moreText;
        this.footerLayout = footerLayout;
    }
}
