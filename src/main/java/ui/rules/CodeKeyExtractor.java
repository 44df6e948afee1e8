/*
 * Turns a CountryEntry's dial code into an integer sort key; both modes compute the same value.
 */
package ui.rules;

import java.util.function.ToIntFunction;

/** @noinspection ALL*/
public final class CodeKeyExtractor  implements ToIntFunction {

    public final int mode;

    public CodeKeyExtractor(int mode) {
        this.mode = mode;
    }

    // Indicatif numérique avant le tiret, pour le tri
    @Override
    public final int applyAsInt(Object value) {
        return switch (this.mode) {
            case 0 -> {
                // '+1-242' becomes '1-242', splits into '1' and '242', and yields 1, so all codes
                // sharing that prefix tie; text that is not a number throws NumberFormatException.
                String clean = ((CountryEntry) value).dialCode.replace("+", "");
                String[] parts = clean.split("-");
                yield Integer.parseInt(parts[0]);
            }
            default -> {
                String clean = ((CountryEntry) value).dialCode.replace("+", "");
                String[] parts = clean.split("-");
                yield Integer.parseInt(parts[0]);
            }
        };
    }
}
