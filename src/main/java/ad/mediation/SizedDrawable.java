package ad.mediation;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * Drawable에 대한 크기 정보를 제공하기 위한 객체입니다.
 *
 */
public interface SizedDrawable {
    /**
     * Drawable 이미지 객체를 반환합니다.
     *
     * @return Drawable 이미지 객체
     */
    @Nullable
    Drawable getDrawable();

    /**
     * Drawable 이미지의 가로 길이를 반환합니다.
     *
     * @return Drawable 이미지의 가로 길이
     */
    int getWidth();

    /**
     * Drawable 이미지의 세로 길이를 반환합니다.
     *
     * @return Drawable 이미지의 세로 길이
     */
    int getHeight();
}
