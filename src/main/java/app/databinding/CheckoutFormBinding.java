/*
 * Holds direct references to thirteen views of a form layout: four check boxes, one EditText, five
 * TextViews and three container layouts. A subclass looks the views up and passes them in. The
 * constructor forwards the binding component, root and field count to ViewDataBinding, then stores
 * each view once in a public final field for callers to read.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.ViewDataBinding;

public abstract class CheckoutFormBinding extends ViewDataBinding {
    public final CheckBox firstCheckBox;
    public final AppCompatCheckBox secondCheckBox;
    public final CheckBox thirdCheckBox;
    public final AppCompatCheckBox fourthCheckBox;
    public final LinearLayout rowLayout;
    public final EditText inputText;
    public final TextView labelText;
    public final FrameLayout frameLayout;
    public final TextView hintText;
    public final TextView errorText;
    public final TextView helperText;
    public final LinearLayout buttonLayout;
    public final TextView submitText;

    /**
     * Each parameter goes into the field of the same name. Many parameters share a type, so a
     * subclass that passes two of them swapped still compiles and runs, but wires the wrong views.
     */
    protected CheckoutFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CheckBox firstCheckBox, AppCompatCheckBox secondCheckBox, CheckBox thirdCheckBox,
            AppCompatCheckBox fourthCheckBox, LinearLayout rowLayout, EditText inputText,
            TextView labelText, FrameLayout frameLayout, TextView hintText, TextView errorText,
            TextView helperText, LinearLayout buttonLayout, TextView submitText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.thirdCheckBox = thirdCheckBox;
        this.fourthCheckBox = fourthCheckBox;
        this.rowLayout = rowLayout;
        this.inputText = inputText;
        this.labelText = labelText;
        this.frameLayout = frameLayout;
        this.hintText = hintText;
        this.errorText = errorText;
        this.helperText = helperText;
        this.buttonLayout = buttonLayout;
        this.submitText = submitText;
    }
}
