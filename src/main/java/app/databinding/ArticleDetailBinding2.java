/*
 * Abstract data-binding base that keeps a public final reference to each of thirty-four views of
 * one layout, so callers reach them as fields rather than by looking them up. A concrete subclass
 * resolves the views and passes them, along with the binding component, root view and count, to
 * the single protected constructor. That constructor stores each argument unchanged. The class
 * adds no other state and no binding logic of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;

import kr.co.prnd.readmore.ReadMoreTextView;

/**
 * Abstract because ViewDataBinding's hooks such as executeBindings are left to the subclass; the
 * final fields fix the set of views once construction ends.
 */
public abstract class ArticleDetailBinding2 extends ViewDataBinding
{
  /**
   * Fields are declared in a different order from the constructor parameters, so the constructor,
   * not this list, decides which argument lands in which field.
   */
  public final TextView titleText,subtitleText;
  public final ImageView thumbnailImage,shareImage;
  public final LinearLayout infoLayout;
  public final TextView ratingText;
  public final LinearLayout commentLayout;
  public final AppBarLayout appBar;
  public final FrameLayout contentFrame, loadingFrame;
  public final ImageView backImage;
  public final ReadMoreTextView descriptionText;
  public final LinearLayout tagLayout, bottomLayout;
  public final SafeRecyclerView recyclerList;
  public final FrameLayout emptyFrame;
  public final ConstraintLayout headerLayout,footerLayout;
  public final ImageView coverImage;
  public final TextView priceText, dateText;
  public final FrameLayout progressFrame, errorFrame;
  public final TextView nameText, authorText;
  public final ImageView likeImage, playImage;
  public final NestedScrollView scrollView;
  public final FlexboxLayout chipLayout;
  public final TextView countText, statusText;
  public final TextView moreText;
  public final FrameLayout overlayFrame;
  public final LinearLayout actionLayout;
  
  /**
   * Parameters are positional and many share a type, so swapping two TextView or FrameLayout
   * arguments still compiles but binds the wrong views. For example, footerLayout is the
   * thirty-first view argument, after statusText, although it is declared right after
   * headerLayout. The int goes straight to ViewDataBinding, which takes it as its count of
   * observed local fields.
   */
  protected ArticleDetailBinding2(Object obj, View view, int i, TextView titleText,
                                  TextView subtitleText, ImageView thumbnailImage, ImageView shareImage, LinearLayout
                                    infoLayout, TextView ratingText, LinearLayout commentLayout, AppBarLayout
                                    appBar, FrameLayout contentFrame, FrameLayout loadingFrame, ImageView
                                    backImage, ReadMoreTextView descriptionText, LinearLayout tagLayout,
                                  LinearLayout bottomLayout, SafeRecyclerView recyclerList, FrameLayout emptyFrame,
                                  ConstraintLayout headerLayout, ImageView coverImage, TextView
                                                            priceText, TextView dateText, FrameLayout progressFrame, FrameLayout
                                                            errorFrame, TextView nameText, TextView authorText,
                                  ImageView likeImage, ImageView playImage,NestedScrollView scrollView,
                                  FlexboxLayout chipLayout, TextView countText, TextView statusText, ConstraintLayout
                                                            footerLayout, TextView moreText,
                                                            FrameLayout overlayFrame,
                                                            LinearLayout actionLayout) {
    // The base constructor runs before any view field is assigned.
    super(obj, view, i);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.thumbnailImage = thumbnailImage;
    this.shareImage = shareImage;
    this.infoLayout = infoLayout;
    this.ratingText = ratingText;
    this.commentLayout = commentLayout;
    this.appBar = appBar;
    this.contentFrame = contentFrame;
    this.loadingFrame = loadingFrame;
    this.backImage = backImage;
    this.descriptionText = descriptionText;
    this.tagLayout = tagLayout;
    this.bottomLayout = bottomLayout;
    this.emptyFrame = emptyFrame;
    this.headerLayout = headerLayout;
    this.coverImage = coverImage;
    this.priceText = priceText;
    this.dateText = dateText;
    this.progressFrame = progressFrame;
    this.errorFrame = errorFrame;
    this.nameText = nameText;
    this.authorText = authorText;
    this.likeImage = likeImage;
    this.playImage = playImage;
    // recyclerList is stored later than its parameter position; the order of these assignments has
    // no effect, since each one only copies its own argument.
    this.recyclerList = recyclerList;
    this.scrollView = scrollView;
    this.chipLayout = chipLayout;
    this.countText = countText;
    this.statusText = statusText;
    this.footerLayout = footerLayout;
    this.moreText = moreText;
    this.overlayFrame = overlayFrame;
    this.actionLayout = actionLayout;
  }
}
