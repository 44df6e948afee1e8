/*
 * Codes start at 1, so a stored 0 reads back as null in TypeConverters.
 */
package enums;

/**
 * What a rule does with a call it matches. Stored in the database by code.
 */
public enum RuleAction {
    BLOCK(1),
    ALLOW(2);

    public final int code;

    RuleAction(int code) {
        this.code = code;
    }
}
