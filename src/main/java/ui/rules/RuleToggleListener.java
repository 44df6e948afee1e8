/*
 * Callback told that a country entry was checked or unchecked.
 */
package ui.rules;

public interface RuleToggleListener {
    void onToggle(CountryEntry entry, boolean enabled);
}
