/*
 * A row stored with code 0 reads back as UNKNOWN. The codes are persisted, so they must stay
 * fixed.
 */
package enums;

/**
 * The SIM a logged call came in on; UNKNOWN for rows without one. Stored in the database by code.
 */
public enum LogCategory {
    UNKNOWN(0),
    SIM1(1),
    SIM2(2);

    public final int code;

    LogCategory(int code) {
        this.code = code;
    }
}
