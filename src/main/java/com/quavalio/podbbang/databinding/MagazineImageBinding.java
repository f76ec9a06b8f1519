/*
 * Inflates fragment_magazine_image and finds its two ImageViews by id. It extends ViewDataBinding
 * with nothing to bind, so every binding hook is empty or answers false.
 */
package com.quavalio.podbbang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

/**
 * Binding of fragment_magazine_image: the image and the back button. It has no variables.
 */
public class MagazineImageBinding extends ViewDataBinding {
    public final ImageView idImage;
    public final ImageView backButton;

    private MagazineImageBinding(View root) {
        // The base class gets no binding component and zero observed local fields, so no field
        // listener is ever registered.
        super((Object) null, root, 0);
        this.idImage = root.findViewById(R.id.id_image);
        this.backButton = root.findViewById(R.id.back_button);
    }

    public static MagazineImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_magazine_image, parent, false);
        if (attachToParent) parent.addView(root);
        return new MagazineImageBinding(root);
    }

    /**
     * No expressions exist, so pending-binding work never does anything.
     */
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

    /**
     * Having no variables, the binding reports false for every id, which data binding reads as
     * "variable not used here".
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
