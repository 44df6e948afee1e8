/*
 * Produces an accent-free, lower-case sort key from a CountryEntry's name; both modes compute the
 * same value.
 */
package ui.rules;

import java.text.Normalizer;
import java.util.function.Function;

/** @noinspection ALL*/
public final class NameNormalizer implements Function {

    public final int mode;

    public final RuleAdapterHolder editor;

    public NameNormalizer(RuleAdapterHolder editor, int mode) {
        this.mode = mode;
        this.editor = editor;
    }

    // Nom sans accents et en minuscules, pour le tri
    @Override
    public final Object apply(Object value) {
        return switch (this.mode) {
            // NFD splits each accented letter into a base letter and a combining mark, and the
            // regex drops the marks, so 'États-Unis' becomes 'etats-unis'.
            case 0 -> Normalizer.normalize(((CountryEntry) value).name, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();
            default -> Normalizer.normalize(((CountryEntry) value).name, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();
        };
    }
}
