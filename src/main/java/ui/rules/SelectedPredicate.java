/*
 * Keeps CountryEntry objects whose selected flag is true; other types throw ClassCastException.
 */
package ui.rules;

import java.util.function.Predicate;

/** @noinspection ALL*/
public final class SelectedPredicate implements Predicate {

    public SelectedPredicate() {
    }

    @Override
    public final boolean test(Object t) {
        return ((CountryEntry) t).selected;
    }
}
