/*
 * Outcome of an ad fill with an integer code each; toString returns only that code as text, so
 * ERROR prints as "0".
 */
package ad.mediation;

import androidx.annotation.NonNull;

public enum FillResult {

    NORMAL(1),
    NO_FILL(2),
    TIMEOUT(3),
    ERROR(0);

    public final int code;

    FillResult(int code) {
        this.code = code;
    }

    public static FillResult[] allValues() {
        return new FillResult[]{NORMAL, NO_FILL, TIMEOUT, ERROR};
    }

    @NonNull
    @Override
    public String toString() {
        return String.valueOf(code);
    }
}
