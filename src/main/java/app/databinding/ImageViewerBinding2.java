/*
 * Declares the two view fields of an image-viewer layout, a root ConstraintLayout and a
 * BigImageView; a concrete subclass passes the resolved views to the protected constructor, which
 * stores them after the ViewDataBinding base is built.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.github.piasy.biv.view.BigImageView;

/**
 * 이미지 뷰어 DataBinding 클래스
 */
public abstract class ImageViewerBinding2 extends ViewDataBinding {

    public final ConstraintLayout rootLayout;

    // 이미지 뷰
    public final BigImageView bigImageView;

    protected ImageViewerBinding2(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            ConstraintLayout rootLayout,
            BigImageView bigImageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.rootLayout = rootLayout;
        this.bigImageView = bigImageView;
    }
}
