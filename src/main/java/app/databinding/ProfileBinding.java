/*
 * Keeps typed references to the views of a profile layout. Most are LinearLayouts, along with text
 * views, images, two plain View dividers, a CircleImageProfileView and one ConstraintLayout. A
 * subclass finds the views and passes them to the protected constructor, which gives component,
 * root and index to ViewDataBinding. It then copies each argument into the public final field of
 * the same name. Nothing here binds data; code holding the binding reads these fields and updates
 * the views itself.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.module.ui.image.CircleImageProfileView;

public abstract class ProfileBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final LinearLayout nameLayout;

    @NonNull
    public final LinearLayout infoLayout;

    /**
     * Typed as plain View, so only View methods are available without a cast; the same holds for
     * divider2.
     */
    @NonNull
    public final View divider1;

    @NonNull
    public final LinearLayout sectionLayout1;

    @NonNull
    public final LinearLayout sectionLayout2;

    @NonNull
    public final LinearLayout sectionLayout3;

    @NonNull
    public final LinearLayout sectionLayout4;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final LinearLayout menuLayout1;

    @NonNull
    public final LinearLayout menuLayout2;

    @NonNull
    public final TextView nicknameText;

    /**
     * The only custom view type in this binding, so callers can use its own methods without
     * casting.
     */
    @NonNull
    public final CircleImageProfileView profileImage;

    @NonNull
    public final LinearLayout followLayout;

    @NonNull
    public final ImageView levelImage;

    @NonNull
    public final LinearLayout statsLayout1;

    @NonNull
    public final LinearLayout statsLayout2;

    @NonNull
    public final View divider2;

    @NonNull
    public final TextView countText;

    /**
     * tabLayout1 to tabLayout5 are five separate fields, not a collection. Code that treats them
     * alike must name each one.
     */
    @NonNull
    public final LinearLayout tabLayout1;

    @NonNull
    public final LinearLayout tabLayout2;

    @NonNull
    public final LinearLayout tabLayout3;

    @NonNull
    public final LinearLayout tabLayout4;

    @NonNull
    public final LinearLayout tabLayout5;

    @NonNull
    public final ImageView coverImage;

    /**
     * Unlike the other layout fields, this is a ConstraintLayout, so its children take
     * ConstraintLayout.LayoutParams rather than LinearLayout ones.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final LinearLayout actionLayout1;

    @NonNull
    public final LinearLayout actionLayout2;

    @NonNull
    public final LinearLayout actionLayout3;

    @NonNull
    public final LinearLayout actionLayout4;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final LinearLayout footerLayout1;

    @NonNull
    public final LinearLayout footerLayout2;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final LinearLayout footerLayout3;

    /**
     * Most parameters are LinearLayouts in one long positional list, so the compiler cannot catch
     * order mistakes. For example, passing the second tab's view as tabLayout1 compiles silently.
     * A subclass must follow this exact order.
     */
    protected ProfileBinding(Object component, View root, int index
            , LinearLayout headerLayout
            , LinearLayout nameLayout
            , LinearLayout infoLayout
            , View divider1
            , LinearLayout sectionLayout1
            , LinearLayout sectionLayout2
            , LinearLayout sectionLayout3
            , LinearLayout sectionLayout4
            , ImageView badgeImage
            , LinearLayout menuLayout1
            , LinearLayout menuLayout2
            , TextView nicknameText
            , CircleImageProfileView profileImage
            , LinearLayout followLayout
            , ImageView levelImage
            , LinearLayout statsLayout1
            , LinearLayout statsLayout2
            , View divider2
            , TextView countText
            , LinearLayout tabLayout1
            , LinearLayout tabLayout2
            , LinearLayout tabLayout3
            , LinearLayout tabLayout4
            , LinearLayout tabLayout5
            , ImageView coverImage
            , ConstraintLayout contentLayout
            , LinearLayout actionLayout1
            , LinearLayout actionLayout2
            , LinearLayout actionLayout3
            , LinearLayout actionLayout4
            , TextView actionText
            , LinearLayout footerLayout1
            , LinearLayout footerLayout2
            , TextView footerText
            , LinearLayout footerLayout3) {
        // The parent is built first, and the assignments below run afterward, so none of these
        // fields is set during the super call.
        super(component, root, index);
        this.headerLayout = headerLayout;
        this.nameLayout = nameLayout;
        this.infoLayout = infoLayout;
        this.divider1 = divider1;
        this.sectionLayout1 = sectionLayout1;
        this.sectionLayout2 = sectionLayout2;
        this.sectionLayout3 = sectionLayout3;
        this.sectionLayout4 = sectionLayout4;
        this.badgeImage = badgeImage;
        this.menuLayout1 = menuLayout1;
        this.menuLayout2 = menuLayout2;
        this.nicknameText = nicknameText;
        this.profileImage = profileImage;
        this.followLayout = followLayout;
        this.levelImage = levelImage;
        this.statsLayout1 = statsLayout1;
        this.statsLayout2 = statsLayout2;
        this.divider2 = divider2;
        this.countText = countText;
        this.tabLayout1 = tabLayout1;
        this.tabLayout2 = tabLayout2;
        this.tabLayout3 = tabLayout3;
        this.tabLayout4 = tabLayout4;
        this.tabLayout5 = tabLayout5;
        this.coverImage = coverImage;
        this.contentLayout = contentLayout;
        this.actionLayout1 = actionLayout1;
        this.actionLayout2 = actionLayout2;
        this.actionLayout3 = actionLayout3;
        this.actionLayout4 = actionLayout4;
        this.actionText = actionText;
        this.footerLayout1 = footerLayout1;
        this.footerLayout2 = footerLayout2;
        this.footerText = footerText;
        this.footerLayout3 = footerLayout3;
    }
}
