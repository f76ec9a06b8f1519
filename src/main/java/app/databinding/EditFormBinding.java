/*
 * Abstract ViewDataBinding base that exposes seven views as public final fields: a title TextView,
 * an EditText/FrameLayout pair, a subtitle TextView, a second EditText/FrameLayout pair and a
 * submit TextView. A concrete subclass finds the views and supplies them through the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class EditFormBinding extends ViewDataBinding {
    public final TextView titleText;
    public final EditText inputEdit;
    public final FrameLayout inputFrame;
    public final TextView subtitleText;
    public final EditText secondInputEdit;
    public final FrameLayout secondInputFrame;
    public final TextView submitText;

    /**
     * Each argument is stored as given, nulls included, and each field is assigned only here;
     * _localFieldCount goes straight to ViewDataBinding.
     */
    protected EditFormBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, EditText inputEdit, FrameLayout inputFrame, TextView subtitleText, EditText secondInputEdit, FrameLayout secondInputFrame, TextView submitText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.inputEdit = inputEdit;
        this.inputFrame = inputFrame;
        this.subtitleText = subtitleText;
        this.secondInputEdit = secondInputEdit;
        this.secondInputFrame = secondInputFrame;
        this.submitText = submitText;
    }
}
