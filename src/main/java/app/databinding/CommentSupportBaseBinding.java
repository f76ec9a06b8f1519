/*
 * Abstract base that only holds eleven views of a comment-support layout as public final fields,
 * which callers read directly after construction. A concrete subclass locates the views and passes
 * them to the constructor; no binding logic lives here.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CommentSupportBaseBinding extends ViewDataBinding {

	public final android.widget.TextView firstText;
	public final android.widget.ImageView firstImage;
	public final android.widget.TextView secondText;
	public final android.widget.LinearLayout contentLayout;
	public final android.widget.TextView thirdText;
	public final android.widget.ImageView secondImage;
	public final android.widget.TextView fourthText;
	public final android.widget.ImageView thirdImage;
	public final android.widget.FrameLayout firstFrame;
	public final android.widget.ImageView fourthImage;
	public final android.widget.FrameLayout secondFrame;

	protected CommentSupportBaseBinding(Object bindingComponent, View root_view, int localFieldCount, android.widget.TextView
			firstText, android.widget.ImageView firstImage, android.widget.TextView secondText,
			android.widget.LinearLayout contentLayout, android.widget.TextView thirdText,
			android.widget.ImageView secondImage, android.widget.TextView fourthText,
			android.widget.ImageView thirdImage, android.widget.FrameLayout firstFrame,
			android.widget.ImageView fourthImage, android.widget.FrameLayout secondFrame) {
		// localFieldCount is passed on to ViewDataBinding as the number of observable slots the
		// subclass uses. Each view argument is stored as given, so a null argument leaves its
		// field null. The parameter order differs from the field order, so subclasses must follow
		// the parameter list.
		super(bindingComponent, root_view, localFieldCount);
		this.firstText = firstText;
		this.firstImage = firstImage;
		this.secondText = secondText;
		this.contentLayout = contentLayout;
		this.thirdText = thirdText;
		this.secondImage = secondImage;
		this.fourthText = fourthText;
		this.thirdImage = thirdImage;
		this.firstFrame = firstFrame;
		this.fourthImage = fourthImage;
		this.secondFrame = secondFrame;
	}

}
