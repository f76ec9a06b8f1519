/*
 * Builds and tests int bit flags: combining ORs the inputs together and always adds bit 128, and
 * each getMask method keeps only its own fixed bits of the given flags.
 */
package app.media;

import android.annotation.SuppressLint;

public final class FlagMasks {
    public static int combineFlags(int first, int second, int third) {
        // For example, combineFlags(1, 2, 0) is 1|2|0|0|128 = 131, so bit 128 is set even when
        // every input is 0.
        return combineAllFlags(first, second, third, 0, 128);
    }

    public static int defaultFlags(int flags) {
        return combineFlags(flags, 0, 0);
    }

    @SuppressLint({"WrongConstant"})
    public static int getMask18(int flags) {
        // Keeps only bits 8 and 16; for example, 31 & 24 = 24 and 7 & 24 = 0.
        return flags & 24;
    }

    @SuppressLint({"WrongConstant"})
    public static int getMask07(int flags) {
        return flags & 7;
    }

    @SuppressLint({"WrongConstant"})
    public static int getMask80(int flags) {
        return flags & 128;
    }

    @SuppressLint({"WrongConstant"})
    public static int getMask40(int flags) {
        return flags & 64;
    }

    @SuppressLint({"WrongConstant"})
    public static int getMask20(int flags) {
        return flags & 32;
    }

    @SuppressLint({"WrongConstant"})
    public static int combineAllFlags(int first, int second, int third, int fourth, int fifth) {
        return 0 | first | second | third | fourth | fifth;
    }
}
