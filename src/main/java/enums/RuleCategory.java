/*
 * TypeConverters reads codes 1 and 2 back; any other stored code reads back as null.
 */
package enums;

/**
 * The SIM a rule applies to. Stored in the database by code.
 */
public enum RuleCategory {
    SIM1(1),
    SIM2(2);

    public final int code;

    RuleCategory(int code) {
        this.code = code;
    }
}
