package ru.pelraro.utils;

import android.util.Base64;

/**
 * Base64 of binary data (no line breaks), as text that can be stored in string settings.
 */
public final class Base64Coder {

    private Base64Coder() {
    }

    public static char[] encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP).toCharArray();
    }

    /**
     * @throws IllegalArgumentException when the text is not Base64
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
