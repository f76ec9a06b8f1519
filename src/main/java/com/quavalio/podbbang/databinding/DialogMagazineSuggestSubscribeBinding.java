/*
 * Inflates dialog_magazine_suggest_subscribe and keeps its root and three TextViews, each found
 * once by id. A dialog can then set the description and button handlers without its own lookups.
 */
package com.quavalio.podbbang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.quavalio.podbbang.R;

/**
 * View binding of dialog_magazine_suggest_subscribe: the description and the close and confirm buttons.
 */
public final class DialogMagazineSuggestSubscribeBinding implements ViewBinding {
    private final View rootView;
    public final TextView idDescription;
    public final TextView closeButton;
    public final TextView confirmButton;

    private DialogMagazineSuggestSubscribeBinding(View rootView) {
        this.rootView = rootView;
        // findViewById gives null when the layout has no view with that id, so a renamed id leaves
        // its field null.
        this.idDescription = rootView.findViewById(R.id.id_description);
        this.closeButton = rootView.findViewById(R.id.close_button);
        this.confirmButton = rootView.findViewById(R.id.confirm_button);
    }

    public static DialogMagazineSuggestSubscribeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached, so parent's layout params apply. It is added only when asked, and
        // then parent must not be null.
        View root = inflater.inflate(R.layout.dialog_magazine_suggest_subscribe, parent, false);
        if (attachToParent) parent.addView(root);
        return new DialogMagazineSuggestSubscribeBinding(root);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
