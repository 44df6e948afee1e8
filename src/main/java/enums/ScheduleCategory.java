/*
 * SIM1 is stored as 1 and SIM2 as 2; any other code reads back as null.
 */
package enums;

/**
 * The SIM a schedule applies to. Stored in the database by code.
 */
public enum ScheduleCategory {
    SIM1(1),
    SIM2(2);

    public final int code;

    ScheduleCategory(int code) {
        this.code = code;
    }
}
