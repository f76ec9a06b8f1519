/*
 * Holds the views of a list screen: several layouts and text views around a SafeRecyclerView, plus
 * three included layouts exposed as their own bindings for the header, empty state and loading
 * state. The protected constructor stores each argument in the matching public final field; there
 * is no inflate method here.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public abstract class RecyclerListBinding2 extends ViewDataBinding {

    @NonNull
    public final LinearLayout firstLayout;
    @NonNull
    public final LinearLayout secondLayout;
    @NonNull
    public final LinearLayout thirdLayout;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final SafeRecyclerView recyclerView;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final LinearLayout fourthLayout;
    /**
     * A nested binding rather than a view; its views are reached through that binding's own
     * fields.
     */
    @NonNull
    public final TextPanelBinding header;
    @NonNull
    public final LinearLayout fifthLayout;
    @NonNull
    public final TextView fourthText;
    @NonNull
    public final ReviewSectionBinding emptyState;
    @NonNull
    public final RowBinding loadingState;

    /**
     * localFieldCount is passed to ViewDataBinding; the remaining thirteen arguments map
     * one-to-one onto the fields in declaration order.
     */
    protected RecyclerListBinding2(Object bindingComponent, View root, int localFieldCount, LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout, TextView firstText, SafeRecyclerView recyclerView, TextView secondText, TextView thirdText, LinearLayout fourthLayout, TextPanelBinding header, LinearLayout fifthLayout, TextView fourthText, ReviewSectionBinding emptyState, RowBinding loadingState) {
        super(bindingComponent, root, localFieldCount);
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.firstText = firstText;
        this.recyclerView = recyclerView;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthLayout = fourthLayout;
        this.header = header;
        this.fifthLayout = fifthLayout;
        this.fourthText = fourthText;
        this.emptyState = emptyState;
        this.loadingState = loadingState;
    }

}
