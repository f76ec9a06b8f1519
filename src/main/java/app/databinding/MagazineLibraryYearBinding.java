/*
 * Abstract base for the holder_magazine_library_year layout, exposing its one TextView as a final
 * field. The static inflate methods inflate that layout and cast the result to this type.
 */
package app.databinding;

import android.view.View;

public abstract class MagazineLibraryYearBinding extends androidx.databinding.ViewDataBinding {

    public final android.widget.TextView yearText;

    protected MagazineLibraryYearBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView yearText
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Set once by the subclass constructor, so the reference stays fixed for the binding's
        // life.
        this.yearText = yearText;
    }

    public static MagazineLibraryYearBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil.getDefaultComponent() as the component.
        return inflateWithComponent(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MagazineLibraryYearBinding inflateWithComponent(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        // The cast throws ClassCastException if the binding created for this layout is not a
        // subclass of this type.
        return (MagazineLibraryYearBinding)inflateInternal(inflater, com.quavalio.podbbang.R.layout.holder_magazine_library_year, root, attachToRoot, component);
    }

}
