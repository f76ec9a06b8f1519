/*
 * This is a data binding for a layout with no variables, so every binding hook either does nothing
 * or returns false.
 */
package presenter;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** The binding of the video screen's layout (video_test): no variables; the screen finds its views itself. */
public class ActivityPresenter extends ViewDataBinding {

    public ActivityPresenter(DataBindingComponent bindingComponent, View root) {
        // The final argument is 0 because this binding tracks no observable fields.
        super(bindingComponent, root, 0);
        root.setTag(null);
        // This lets DataBindingUtil find this binding from its root view.
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // This returns false because no variable id is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
