/*
 * Keeps references to an image list layout's views (an icon, a list container, a SafeRecyclerView
 * and a footer), which a concrete subclass locates in the inflated tree and supplies.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public abstract class ImageListBinding extends ViewDataBinding {

    public final ImageView iconImage;
    public final LinearLayout listLayout;
    public final SafeRecyclerView imageList;
    public final LinearLayout footerLayout;

    /**
     * The fields are final and set only here, so a subclass must pass every view up front;
     * localFieldCount goes straight to ViewDataBinding.
     */
    protected ImageListBinding(Object bindingComponent, View root, int localFieldCount, ImageView iconImage, LinearLayout listLayout, SafeRecyclerView imageList, LinearLayout footerLayout) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.listLayout = listLayout;
        this.imageList = imageList;
        this.footerLayout = footerLayout;
    }
}
