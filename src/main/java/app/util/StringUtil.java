package app.util;

public final class StringUtil {

    /**
     * The text followed by the number.
     */
    public static String concat(int number, String text) {
        return text + number;
    }
}
