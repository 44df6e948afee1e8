/*
 * Holds a reference to the rule editor it belongs to, set once by the constructor.
 */
package ui.rules;

/**
 * A country section of the rule editor: the editor it belongs to.
 */
public final class RuleListHolder {
    public final RuleAdapterHolder adapterHolder;

    public RuleListHolder(RuleAdapterHolder adapterHolder) {
        this.adapterHolder = adapterHolder;
    }
}
