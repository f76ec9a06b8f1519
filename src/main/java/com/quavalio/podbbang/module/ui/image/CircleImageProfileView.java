/*
 * Shows a circular profile avatar that falls back in order from a remote image, to a filled circle
 * carrying the first letters of a nickname, to a default picture. The constructor inflates the
 * layout, caches the root, image and text views, and binds empty data so a fresh view shows the
 * default picture. bindProfile then picks one of the three cases on each call. setProfileSize
 * resizes the root and scales the nickname text from the same size, so it and
 * setProfileNicknameSize override each other and the last call wins.
 */
package com.quavalio.podbbang.module.ui.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.quavalio.podbbang.R;

import de.hdodenhof.circleimageview.CircleImageView;
import app.json.Formatter;

public class CircleImageProfileView extends FrameLayout {

    private FrameLayout rootLayout;
    private CircleImageView profileImage;
    private TextView nicknameView;


    /**
     * Fraction of the converted profile size that setProfileSize uses as the nickname text size.
     */
    private final float textSizeRatio = 0.3f;
    private final int defaultColor = R.color.colorF7F7F7;

    private int profileSize = 0;

    private Context context;

    public CircleImageProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        View.inflate(context, R.layout.new_ui_circle_user_profile, this);

        rootLayout = (FrameLayout) findViewById(R.id.id_circle_user_profile_root);
        nicknameView = (TextView) findViewById(R.id.id_circle_user_profile_first_name);
        nicknameView.setVisibility(GONE);
        profileImage = (CircleImageView) findViewById(R.id.id_circle_image);
        profileImage.setBorderWidth(0);
        // The border color is set here with zero width, so setProfileBorder only has to switch the
        // width.
        profileImage.setBorderColor(Color.parseColor("#E94A68"));
        profileImage.setBorderOverlay(true);

        // Null arguments take the last branch of bindProfile, so the default picture shows until
        // real data is bound.
        try { bindProfile(null, null, null); } catch (Throwable e) { }
    }

    /**
     * 썸네일 바인딩
     */
    public void bindProfile(String imageSrc, String nickname, String nicknameColor) {
        try {
            // Clears the previous picture first, so a reused view never shows an old avatar while
            // the new one loads.
            profileImage.setImageResource(R.drawable.transparent_rect);

            // The image wins over the nickname: a non-empty imageSrc hides the letters even when a
            // nickname is also given.
            if(!TextUtils.isEmpty(imageSrc)) {
                nicknameView.setVisibility(GONE);
                profileImage.setVisibility(VISIBLE);
                Glide.with(this).load(imageSrc).placeholder(R.drawable.default_img_square).into(profileImage);
            } else if(!TextUtils.isEmpty(nickname)) {
                nicknameView.setVisibility(VISIBLE);
                profileImage.setVisibility(VISIBLE);
                setNicknameAndColor(nickname, nicknameColor);
            } else {
                nicknameView.setVisibility(GONE);
                profileImage.setVisibility(VISIBLE);
                // Cancels any pending Glide load on the image so it cannot later overwrite the
                // default picture set next.
                Glide.with(this).clear(profileImage);
                setProfileImageResource(R.drawable.default_img_square);
            }
        } catch (Throwable e) { }
    }

    /**
     * 사용자 닉네임을 표시하고, 사용자 컬러를 적용시킨다.
     */
    public void setNicknameAndColor(String nickname, String nicknameColor) {

        nicknameView.setTypeface(nicknameView.getTypeface(), Typeface.BOLD);
        // Needs a non-empty nickname, which bindProfile guarantees; an empty one makes charAt
        // throw. One character is shown as is, and longer names keep their first two, trimmed, so
        // "Kim" shows "Ki" and "A B" shows "A".
        if(nickname.length() < 2) {
            nicknameView.setText(String.valueOf(nickname.charAt(0)));
        } else {
            nicknameView.setText(nickname.substring(0, 2).trim());
        }

        // The circle is filled by loading a ColorDrawable through Glide; parseColor throws on a
        // malformed string, which bindProfile's catch swallows but a direct call does not.
        if(!TextUtils.isEmpty(nicknameColor)) {
            Glide.with(profileImage).load(new ColorDrawable(Color.parseColor(nicknameColor))).into(profileImage);
        } else {
            Glide.with(profileImage).load(
                    new ColorDrawable(
                            ContextCompat.getColor(
                                    this.getContext(), R.color.colorF7F7F7
                            )
                    )
            ).into(profileImage);
        }

    }

    /**
     * Takes a color resource id, resolved against the current context, not a packed color value.
     */
    public void setCircleColor(@ColorRes int color) {
        Glide.with(profileImage).load(new ColorDrawable(
                ContextCompat.getColor(
                        this.getContext(),
                        color))).into(profileImage);
    }

    public void setOverlayColor(int color) {
    }

    public void setProfileBorder(boolean isBorder){
        if(isBorder) {
            // Width is in pixels; the border color was fixed at construction.
            profileImage.setBorderWidth(7);
        }else {
            profileImage.setBorderWidth(0);
        }
    }

    public void setProfileImageResource(int img ){
        // Hides the letters so only the given drawable shows.
        this.nicknameView.setVisibility(GONE);
        this.profileImage.setImageResource(img);
    }

    public void setProfileNicknameSize(int nicknameSize) {
        // Sets the text size in dip units, unlike setProfileSize, which sets pixels; whichever
        // runs last decides.
        nicknameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nicknameSize);
    }

    public void setProfileSize(int size) {
        /**
         * 프로필 사이즈 적용 (dp)
         */

        this.profileSize = Formatter.getInstance().dpToPx(this.getResources(), size);
        // A result of zero or less leaves the root's layout size unchanged, but the text size
        // below is still applied.
        if(this.profileSize > 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)rootLayout.getLayoutParams();
            layoutParams.width = layoutParams.height = this.profileSize;
            this.rootLayout.setLayoutParams(layoutParams);
        }

        /**
         * 닉네임 사이즈 적용 (%)
         */
        float percentage = textSizeRatio;
        // Text is 30% of the converted size, truncated to whole pixels, so 120 px gives 36 px.
        int textSize = (int) ( ( (float) Formatter.getInstance().dpToPx(this.getResources(), size) ) * percentage);
        nicknameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }



}
