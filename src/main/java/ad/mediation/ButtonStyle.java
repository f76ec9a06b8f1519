package ad.mediation;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Each nullable getter returns null when its value was not set, so callers must check before use;
 * isBold is the only getter with no unset case.
 */
public interface ButtonStyle {
    /**
     * 버튼 텍스트을 반환합니다.
     *
     * @return 버튼 텍스트. 값이 지정되지 않았다면 null 반환.
     */
    @Nullable
    String getText();

    /**
     * 텍스트 색상을 반환합니다.
     *
     * @return 버튼 텍스트 색상. 값이 지정되지 않았다면 null 반환.
     */
    @Nullable
    Integer getTextColor(Context context);

    /**
     * 버튼 배경 색상을 반환합니다.
     *
     * @return 버튼 배경 색상. 값이 지정되지 않았다면 null 반환.
     */
    @Nullable
    Integer getBgColor(Context context);

    /**
     * 버튼 테두리 색상을 반환합니다.
     *
     * @return 버튼 테두리 색상. 값이 지정되지 않았다면 null 반환.
     */
    @Nullable
    Integer getBorderColor(Context context);

    /**
     * 버튼 활성화 배경 색상을 반환합니다.
     *
     * @return 버튼 활성화 배경 색상. 값이 지정되지 않았다면 null 반환.
     */
    @Nullable
    Integer getHighlightedBgColor();

    /**
     * 볼드체 여부를 반환합니다.
     *
     * @return 볼드체 여부.
     */
    boolean isBold();
}
