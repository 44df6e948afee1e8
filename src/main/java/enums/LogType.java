/*
 * INCOMING is 0 and OUTGOING is 1, and those values are what the log stores.
 */
package enums;

/**
 * The direction of a logged call. Stored in the database by code.
 */
public enum LogType {
    INCOMING(0),
    OUTGOING(1);

    public final int code;

    LogType(int code) {
        this.code = code;
    }
}
