/*
 * Codes 1 to 7 run from LUNDI to DIMANCHE, the same 1-for-Monday numbering that RuleGroup.day
 * uses. NDEFINIS takes code 0.
 */
package enums;

/**
 * The weekday a call was logged on. Stored in the database by code.
 */
public enum LogDay {
    NDEFINIS(0),
    LUNDI(1),
    MARDI(2),
    MERCREDI(3),
    JEUDI(4),
    VENDREDI(5),
    SAMEDI(6),
    DIMANCHE(7);

    public final int code;

    LogDay(int code) {
        this.code = code;
    }
}
