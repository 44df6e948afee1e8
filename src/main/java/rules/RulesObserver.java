/*
 * Copies each list of prefixes the LiveData delivers into the controller's prefixes field,
 * replacing the previous list; onChanged does not read kind.
 */
package rules;

import androidx.lifecycle.Observer;

import java.util.List;

import control.RuleController;

/**
 * Keeps the controller's prefixes up to date.
 */
public final class RulesObserver implements Observer<List<String>> {
    public final int kind;
    public final RuleController controller;

    public RulesObserver(int kind, RuleController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public void onChanged(List<String> prefixes) {
        // The controller now holds the same list object the LiveData delivered, not a separate
        // copy.
        controller.prefixes = prefixes;
    }
}
