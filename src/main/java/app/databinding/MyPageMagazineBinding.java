/*
 * Binds a LinearLayout page holding two text buttons and a ViewPager2 with plain view binding,
 * without data binding. inflate builds the view tree and hands it to bind, which looks up each
 * child by id and stops at the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.quavalio.podbbang.R;

public final class MyPageMagazineBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnPaid;

  @NonNull
  public final TextView btnSubscribe;

  @NonNull
  public final ViewPager2 viewPager;

  private MyPageMagazineBinding(@NonNull LinearLayout rootView, @NonNull TextView btnPaid,
      @NonNull TextView btnSubscribe, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnPaid = btnPaid;
    this.btnSubscribe = btnSubscribe;
    this.viewPager = viewPager;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPageMagazineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout params while the view is
    // added manually below. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_my_page_magazine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPageMagazineBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that after a break it still names the view not found. For
    // example, a missing btnSubscribe produces its resource name in the exception message.
    int id;
    missingId: {
      id = R.id.btnPaid;
      TextView btnPaid = ViewBindings.findChildViewById(rootView, id);
      if (btnPaid == null) {
        break missingId;
      }

      id = R.id.btnSubscribe;
      TextView btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new MyPageMagazineBinding((LinearLayout) rootView, btnPaid, btnSubscribe, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
