/*
 * Holds references to a sign-in layout: title and loading views, email and name texts, the email,
 * nickname and password sections, a LoginButton from the Facebook login library, a row of provider
 * layouts, and their icon and badge images. A subclass passes the views to the protected
 * constructor, which forwards root and field count to ViewDataBinding and then stores them in
 * final fields. The class has no inflate or bind method of its own, so instances come only from
 * subclass construction.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.facebook.login.widget.LoginButton;

public abstract class LoginLayoutBinding extends ViewDataBinding {

    // views

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final FrameLayout loadingLayout;
    @NonNull
    public final TextView emailText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final LinearLayout emailLayout;
    @NonNull
    public final LinearLayout nicknameLayout;
    @NonNull
    public final LinearLayout passwordLayout;
    /**
     * Typed as the Facebook library's LoginButton rather than a plain button, so its login setup
     * can be done on this reference directly.
     */
    @NonNull
    public final LoginButton facebookButton;
    @NonNull
    public final LinearLayout kakaoLayout;
    @NonNull
    public final FrameLayout progressLayout;
    @NonNull
    public final LinearLayout naverLayout;
    @NonNull
    public final LinearLayout googleLayout;
    @NonNull
    public final LinearLayout twitterLayout;
    /**
     * The icon fields run in a fixed order from iconFacebook to iconEmail, matching the
     * constructor; all are ImageViews, so mixing two up would not be caught at compile time.
     */
    @NonNull
    public final ImageView iconFacebook;
    @NonNull
    public final ImageView iconKakao;
    @NonNull
    public final ImageView iconNaver;
    @NonNull
    public final ImageView iconGoogle;
    @NonNull
    public final ImageView iconTwitter;
    @NonNull
    public final ImageView iconApple;
    @NonNull
    public final ImageView iconExtra;
    @NonNull
    public final ImageView iconSns;
    @NonNull
    public final ImageView naverBadge;
    @NonNull
    public final ImageView googleBadge;
    @NonNull
    public final ImageView iconEmail;

    protected LoginLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout rootLayout
        , TextView titleText
        , FrameLayout loadingLayout
        , TextView emailText
        , TextView nameText
        , LinearLayout emailLayout
        , LinearLayout nicknameLayout
        , LinearLayout passwordLayout
        , LoginButton facebookButton
        , LinearLayout kakaoLayout
        , FrameLayout progressLayout
        , LinearLayout naverLayout
        , LinearLayout googleLayout
        , LinearLayout twitterLayout
        , ImageView iconFacebook
        , ImageView iconKakao
        , ImageView iconNaver
        , ImageView iconGoogle
        , ImageView iconTwitter
        , ImageView iconApple
        , ImageView iconExtra
        , ImageView iconSns
        , ImageView naverBadge
        , ImageView googleBadge
        , ImageView iconEmail
    ) {
        // ViewDataBinding is set up before any field assignment and receives the root view and the
        // count of observable local fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.loadingLayout = loadingLayout;
        this.emailText = emailText;
        this.nameText = nameText;
        this.emailLayout = emailLayout;
        this.nicknameLayout = nicknameLayout;
        this.passwordLayout = passwordLayout;
        this.facebookButton = facebookButton;
        this.kakaoLayout = kakaoLayout;
        this.progressLayout = progressLayout;
        this.naverLayout = naverLayout;
        this.googleLayout = googleLayout;
        this.twitterLayout = twitterLayout;
        this.iconFacebook = iconFacebook;
        this.iconKakao = iconKakao;
        this.iconNaver = iconNaver;
        this.iconGoogle = iconGoogle;
        this.iconTwitter = iconTwitter;
        this.iconApple = iconApple;
        this.iconExtra = iconExtra;
        this.iconSns = iconSns;
        this.naverBadge = naverBadge;
        this.googleBadge = googleBadge;
        this.iconEmail = iconEmail;
    }

}
