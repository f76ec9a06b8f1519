package ad.mediation;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * Represents the size of an ad.
 * Contains the width and height information.
 *
 */
public class AdSize2 implements Serializable {

    /**
     * Fields are public and mutable, with no range check; zero or negative sizes are stored as
     * given.
     */
    public int width;

    public int height;

    public boolean flexible;

    /**
     * Creates an AdSize entity with the specified width and height.
     *
     * @param width  ad width
     * @param height ad height
     */
    public AdSize2(int width, int height) {
        this(width, height, false);
    }

    /**
     * 광고 높이를 반환합니다.
     *
     * @return 광고 높이
     */
    public int getHeight() {
        return height;
    }

    /**
     * 광고 너비를 반환합니다.
     *
     * @return 광고 너비
     */
    public int getWidth() {
        return width;
    }

    @NonNull
    @Override
    public String toString() {
        // For example, width 320 and height 50 give "320x50"; flexible is not shown.
        return width + "x" + height;
    }

    public AdSize2(int width, int height, boolean flexible) {
        this.width = width;
        this.height = height;
        this.flexible = flexible;
    }

}
