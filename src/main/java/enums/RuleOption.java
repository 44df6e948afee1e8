/*
 * Only code 1 exists, so any other stored code reads back as null.
 */
package enums;

/**
 * What a rule screens. Stored in the database by code.
 */
public enum RuleOption {
    CALL(1);

    public final int code;

    RuleOption(int code) {
        this.code = code;
    }
}
