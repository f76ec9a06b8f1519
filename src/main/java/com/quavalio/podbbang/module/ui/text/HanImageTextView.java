/*
 * Shows a two-line CompatTextView with up to two icons placed before its first line. setBadge
 * sizes the icons from a dp size, sets the text size in pixels to the icon height, and gives the
 * text a first-line indent equal to the icons' widths plus margins. The effect is that the first
 * line starts to the right of the icons while later lines use the full width. Views are looked up
 * once in the constructor; every setBadge call hides both icons and then shows only those whose
 * resource id is positive.
 */
package com.quavalio.podbbang.module.ui.text;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavalio.podbbang.R;

import androidx.core.content.ContextCompat;
import util.DpUtil;

public class HanImageTextView extends FrameLayout {

    FrameLayout cashLayout;
    LinearLayout cashImageLayout;
    ImageView imageView;
    ImageView extraImageView;
    CompatTextView badgeTextView;
    /**
     * Holds the constructor's context for later color lookups in setTextColorResId.
     */
    Context context;

    public HanImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context){
        this.context = context;
        inflate(context, R.layout.ui_image_badge_textview , this);
        cashLayout = (FrameLayout) findViewById(R.id.id_episode_cash_layout_root_view);
        cashImageLayout = (LinearLayout)findViewById(R.id.id_episode_cash_img_layout);
        badgeTextView = findViewById(R.id.id_badge_textview);
        imageView = findViewById(R.id.id_image);
        extraImageView = findViewById(R.id.id_image_extra);
        badgeTextView.setIncludeFontPadding(false);
        badgeTextView.setMaxLines(2);
        badgeTextView.setEllipsize(TextUtils.TruncateAt.END);
        badgeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        // Both icons stay hidden until setBadge is called with positive resource ids.
        imageView.setVisibility(GONE);
        extraImageView.setVisibility(GONE);
    }

    private void applyBadgeLayout(String text, int iconImageResourceId, int extraResourceId, int iconImageSize, boolean mainYn) {

        int iconImageHeight;
        int imageTopMarginSize = 0;
        int indent = 0;

        // The indent is reset first, so the previous call's indent never carries over.
        badgeTextView.setFirstTabSpace(0);
        //icon size
        if (mainYn) {
            iconImageHeight = DpUtil.getInstance().toMainPixels(getResources(), iconImageSize);
        } else {
            iconImageHeight = DpUtil.getInstance().toPixels(getResources(), iconImageSize);
        }

        // The top margin is 15% of the icon height, for example 6px for a 40px icon. With a size
        // of 0 it stays 0.
        if (iconImageSize > 0) {
            imageTopMarginSize = (int) (iconImageHeight * 0.15F);
        }
        // The text size in pixels equals the icon height, and the right margin is a quarter of it,
        // for example 10px for 40px.
        float textSize = iconImageHeight;
        int imageRightMarginSize = (int) (0.25F * textSize);

        imageView.setVisibility(GONE);
        extraImageView.setVisibility(GONE);
        cashImageLayout.setVisibility(VISIBLE);
        // A resource id of 0 or below means there is no leading icon, and the indent stays 0.
        if (iconImageResourceId > 0) {

            Drawable drawable = ContextCompat.getDrawable(getContext(), iconImageResourceId);
            // The width keeps the drawable's aspect ratio using integer math. A 60x30 drawable at
            // height 40 gives 60*40/30 = 80. The drawable needs a positive intrinsic height for
            // this division.
            int iconImageWidth = drawable.getIntrinsicWidth() * iconImageHeight / drawable.getIntrinsicHeight();

            //Text left Indent
            indent = iconImageWidth + imageRightMarginSize;

            imageView.setVisibility(VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            params.height = iconImageHeight;
            params.width = iconImageWidth;
            params.topMargin = imageTopMarginSize;
            params.rightMargin = imageRightMarginSize;
            imageView.setLayoutParams(params);
            imageView.setImageResource(iconImageResourceId);

        }

        if (extraResourceId > 0) {
            extraImageView.setVisibility(VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) extraImageView.getLayoutParams();
            params.height = iconImageHeight;
            params.width = iconImageHeight;
            params.topMargin = imageTopMarginSize;
            extraImageView.setLayoutParams(params);
            extraImageView.setImageResource(extraResourceId);

            // The extra icon is square. Continuing the example, it adds 40 + 10/2 = 45, so the
            // total indent is 80 + 10 + 45 = 135.
            indent += iconImageHeight + imageRightMarginSize / 2;
        }

        // The indent and text size are set before the text, so the line split that CompatTextView
        // computes when the text changes already uses the new values.
        badgeTextView.setFirstTabSpace(indent);
        badgeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        badgeTextView.setText(text);
    }


    public void setBadge(String text , int iconImageReesourceId, int extraResourceId, int iconImageSize, boolean mainYn){
        // The typeface is reset to the default on every call, before the layout is applied.
        badgeTextView.setTypeface(Typeface.DEFAULT);
        applyBadgeLayout(text, iconImageReesourceId,extraResourceId,  iconImageSize, mainYn);
    }

    public void setTextColorResId(int resId){
        badgeTextView.setTextColor(ContextCompat.getColor(context,resId));
    }


    public void setTextLines(int lines){
        // CompatTextView uses this limit both for its measured height and to decide when the last
        // drawn line gets an ellipsis.
        badgeTextView.setMaxLines(lines);
    }
}
