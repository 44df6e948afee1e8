package app.text;

/**
 * Small string joins used across the app.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    // The count between the prefix and the suffix: format(3, "", " règle(s)") gives "3 règle(s)".
    public static String format(int count, String prefix, String suffix) {
        return prefix + count + suffix;
    }

    public static String formatCount(int count, String prefix, String suffix) {
        return format(count, prefix, suffix);
    }

    // The value after the prefix: prefixed("block", "rule_block_description_") gives
    // "rule_block_description_block".
    public static String prefixed(String value, String prefix) {
        return prefix + value;
    }

    // Appends the two parts to the builder and returns its text.
    public static String build(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
