/*
 * handleTouch ignores the listener and the motion event and always returns false.
 */
package app.media;

import android.view.MotionEvent;

import com.naver.ads.internal.video.y80;

public final class TouchHandlers {

    public static boolean handleTouch(y80.a_2 listener, MotionEvent motionEvent) {
        return false;
    }

}
