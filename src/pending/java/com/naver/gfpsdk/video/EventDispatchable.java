/*
 * A contract for UI elements that keep a reference to a parent UiElementViewGroup and pass
 * impression and click events on to it; @Keep keeps the interface from being removed by code
 * shrinking.
 */
package com.naver.gfpsdk.video;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public interface EventDispatchable {

    void setParentElementViewGroup(@NonNull UiElementViewGroup parentElementViewGroup);

    UiElementViewGroup getParentElementViewGroup();

    void dispatchImpressionEvent(@NonNull ImpressionEvent impressionEvent);
    void dispatchClickEvent(@NonNull EventProvider eventProvider);

}
