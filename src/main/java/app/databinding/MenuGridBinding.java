/*
 * Base binding that exposes a title TextView and six LinearLayout rows as public final fields. A
 * concrete subclass locates the views and passes them to the constructor, which stores them
 * unchanged and in parameter order.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MenuGridBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.LinearLayout row1;
    @NonNull
    public final android.widget.LinearLayout row2;
    @NonNull
    public final android.widget.LinearLayout row3;
    @NonNull
    public final android.widget.LinearLayout row4;
    @NonNull
    public final android.widget.LinearLayout row5;
    @NonNull
    public final android.widget.LinearLayout row6;
    protected MenuGridBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleText
        , android.widget.LinearLayout row1
        , android.widget.LinearLayout row2
        , android.widget.LinearLayout row3
        , android.widget.LinearLayout row4
        , android.widget.LinearLayout row5
        , android.widget.LinearLayout row6
    ) {
        // Rows are taken in order row1 to row6, so a subclass must pass them in that order to keep
        // each field on its intended view.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.row1 = row1;
        this.row2 = row2;
        this.row3 = row3;
        this.row4 = row4;
        this.row5 = row5;
        this.row6 = row6;
    }
}
