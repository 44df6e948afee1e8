/*
 * A country's display name and dial code, plus a mutable selected flag that the list UI reads and
 * changes.
 */
package ui.rules;

/** @noinspection ALL*/
public final class CountryEntry {

    public final String name, dialCode;
    public boolean selected;

    public CountryEntry(String name, String code) {
        this.name = name;
        this.dialCode = code;
        this.selected = false; // désactivé par défaut
    }
}
