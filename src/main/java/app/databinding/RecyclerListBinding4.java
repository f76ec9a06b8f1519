/*
 * Abstract data binding for a layout holding a list container, an empty-state frame, a recycler
 * list and an image. It has no inflate helper, so only a subclass constructor fills it.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public abstract class RecyclerListBinding4 extends ViewDataBinding {
    public final LinearLayout listLayout;
    public final FrameLayout emptyFrame;
    public final SafeRecyclerView recyclerView;
    public final ImageView topImage;

    /**
     * Views are stored in the order given with no checks. Swapping two same-typed arguments would
     * still compile.
     */
    protected RecyclerListBinding4(Object bindingComponent, View root, int localFieldCount, LinearLayout listLayout, FrameLayout emptyFrame, SafeRecyclerView recyclerView, ImageView topImage) {
        super(bindingComponent, root, localFieldCount);
        this.listLayout = listLayout;
        this.emptyFrame = emptyFrame;
        this.recyclerView = recyclerView;
        this.topImage = topImage;
    }

}
