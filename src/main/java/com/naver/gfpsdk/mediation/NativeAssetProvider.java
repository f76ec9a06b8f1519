/*
 * Extends the simple asset provider with a native ad's icon, text and image assets. Most text
 * assets come in pairs: a plain String getter and a WithOption getter returning a ButtonStyle.
 * Extra texts and images are looked up by a string key.
 */
package com.naver.gfpsdk.mediation;

import ad.mediation.ButtonStyle;
import ad.mediation.BackgroundColorProvider;
import ad.mediation.SizedDrawable;

public interface NativeAssetProvider extends NativeSimpleAssetProvider {
    SizedDrawable getIcon();

    String getTitle();

    ButtonStyle getTitleWithOption();

    String getBody();

    ButtonStyle getBodyWithOption();

    String getAdvertiserName();

    ButtonStyle getAdvertiserNameWithOption();

    String getCallToAction();

    ButtonStyle getCallToActionWithOption();

    String getExtraText(String key);

    ButtonStyle getExtraTextWithOption(String key);

    SizedDrawable getExtraImage(String key);

    BackgroundColorProvider getAdStyleOption();

    String getSocialContext();

    ButtonStyle getSocialContextWithOption();

    String getNotice();

    ButtonStyle getNoticeWithOption();
}
