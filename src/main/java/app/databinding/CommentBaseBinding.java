/*
 * Holds thirteen view references for one layout as public final fields on top of ViewDataBinding.
 * A concrete subclass finds the views and hands them to the protected constructor. That
 * constructor forwards the binding component, root and local field count to ViewDataBinding, then
 * stores each view. Nothing here reads or changes the views afterwards.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CommentBaseBinding extends ViewDataBinding {

    public final android.widget.LinearLayout actionLayout;
    public final android.widget.ImageView arrowImage;
    public final android.widget.TextView badgeText;
    public final android.widget.TextView contentText;
    public final android.widget.TextView dateText;
    public final android.widget.ImageView dividerImage;
    public final android.widget.FrameLayout commentFrame;
    public final android.widget.TextView optionText;
    public final android.widget.ImageView shadowImage;
    public final android.widget.ImageView profileImage;
    public final android.widget.ImageView hateImage;
    public final android.widget.ImageView likeImage;
    public final android.widget.FrameLayout supportFrame;
    /**
     * Parameters come in a different order from the field declarations, so a subclass must pass
     * views in this signature's order. A view of the wrong class fails to compile, but two
     * same-typed views passed in swapped positions compile and end up in the wrong fields.
     */
    protected CommentBaseBinding(Object bindingComponent, View root, int localFieldCount
                               , android.widget.TextView contentText, android.widget.ImageView profileImage, android.widget.TextView dateText
                               , android.widget.LinearLayout actionLayout, android.widget.TextView badgeText, android.widget.ImageView arrowImage
                               , android.widget.TextView optionText, android.widget.ImageView dividerImage, android.widget.ImageView shadowImage
                               , android.widget.FrameLayout supportFrame, android.widget.ImageView likeImage, android.widget.ImageView hateImage
                               , android.widget.FrameLayout commentFrame) {
        super(bindingComponent, root, localFieldCount);
        this.contentText = contentText;
        this.profileImage = profileImage;
        this.dateText = dateText;
        this.actionLayout = actionLayout;
        this.badgeText = badgeText;
        this.arrowImage = arrowImage;
        this.optionText = optionText;
        this.dividerImage = dividerImage;
        this.shadowImage = shadowImage;
        this.supportFrame = supportFrame;
        this.likeImage = likeImage;
        this.hateImage = hateImage;
        this.commentFrame = commentFrame;
    }

}
