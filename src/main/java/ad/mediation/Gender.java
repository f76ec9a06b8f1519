/*
 * Gender values each mapped to a one-letter code returned by getCode; allValues builds a new array
 * in declaration order on every call.
 */
package ad.mediation;

/**
 * Gender.
 */
public enum Gender {

    /**
     * Men.
     */
    MALE("M"),

    /**
     * Women.
     */
    FEMALE("F"),

    /**
     * unknown.
     */
    UNKNOWN("O");

    public final String code;

    Gender(String code) {
        this.code = code;
    }

    public static Gender[] allValues() {
        return new Gender[]{MALE, FEMALE, UNKNOWN};
    }

    public String getCode() {
        return code;
    }
}
