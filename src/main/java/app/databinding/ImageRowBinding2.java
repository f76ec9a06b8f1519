/*
 * Holds fixed references to the views of a layout made of LinearLayout containers, images and
 * texts, so code can set each image and label through a named field. The class is abstract and has
 * no inflate method. A subclass collects all twenty-one views and passes them in one constructor
 * call, which stores each in a final field. No binding logic beyond ViewDataBinding lives here.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ImageRowBinding2 extends ViewDataBinding {

  /**
   * Layouts (first to eleventh), images (first to sixth) and texts (first to fourth) are numbered
   * in three independent sequences, so equal numbers do not by themselves link views. For example,
   * fourthImage is declared right after fifthLayout.
   */
  public final android.widget.LinearLayout firstLayout;
  public final android.widget.ImageView firstImage;
  public final android.widget.TextView firstText;
  public final android.widget.LinearLayout secondLayout;
  public final android.widget.ImageView secondImage;
  public final android.widget.LinearLayout thirdLayout;
  public final android.widget.ImageView thirdImage;
  public final android.widget.LinearLayout fourthLayout;
  public final android.widget.LinearLayout fifthLayout;
  public final android.widget.ImageView fourthImage;
  public final android.widget.LinearLayout sixthLayout;
  public final android.widget.LinearLayout seventhLayout;
  public final android.widget.TextView secondText;
  public final android.widget.LinearLayout eighthLayout;
  public final android.widget.TextView thirdText;
  public final android.widget.LinearLayout ninthLayout;
  public final android.widget.TextView fourthText;
  /**
   * tenthLayout is followed by fifthImage, and eleventhLayout by sixthImage, which closes the
   * list.
   */
  public final android.widget.LinearLayout tenthLayout;
  public final android.widget.ImageView fifthImage;
  public final android.widget.LinearLayout eleventhLayout;
  public final android.widget.ImageView sixthImage;

  /**
   * The twenty-one views must be passed in declaration order. Several neighbours share a type, for
   * example fourthLayout and then fifthLayout, so a swapped pair compiles but stores views in the
   * wrong fields.
   */
  protected ImageRowBinding2(Object _bindingComponent, View _root,
                             int _localFieldCount, android.widget.LinearLayout firstLayout,
                             android.widget.ImageView firstImage,
                             android.widget.TextView firstText,
                             android.widget.LinearLayout secondLayout,
                             android.widget.ImageView secondImage,
                             android.widget.LinearLayout thirdLayout,
                             android.widget.ImageView thirdImage,
                             android.widget.LinearLayout fourthLayout,
                             android.widget.LinearLayout fifthLayout,
                             android.widget.ImageView fourthImage,
                             android.widget.LinearLayout sixthLayout,
                             android.widget.LinearLayout seventhLayout,
                             android.widget.TextView secondText,
                             android.widget.LinearLayout eighthLayout,
                             android.widget.TextView thirdText,
                             android.widget.LinearLayout ninthLayout,
                             android.widget.TextView fourthText, android.widget.LinearLayout tenthLayout,
                             android.widget.ImageView fifthImage,
                             android.widget.LinearLayout eleventhLayout,
                             android.widget.ImageView sixthImage) {
    // The base constructor records the binding component, the root view and the observed-field
    // count before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstLayout = firstLayout;
    this.firstImage = firstImage;
    this.firstText = firstText;
    this.secondLayout = secondLayout;
    this.secondImage = secondImage;
    this.thirdLayout = thirdLayout;
    this.thirdImage = thirdImage;
    this.fourthLayout = fourthLayout;
    this.fifthLayout = fifthLayout;
    this.fourthImage = fourthImage;
    this.sixthLayout = sixthLayout;
    this.seventhLayout = seventhLayout;
    this.secondText = secondText;
    this.eighthLayout = eighthLayout;
    this.thirdText = thirdText;
    this.ninthLayout = ninthLayout;
    this.fourthText = fourthText;
    this.tenthLayout = tenthLayout;
    this.fifthImage = fifthImage;
    this.eleventhLayout = eleventhLayout;
    this.sixthImage = sixthImage;
  }

}
