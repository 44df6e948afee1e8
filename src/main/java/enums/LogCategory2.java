package enums;

/**
 * The direction of a logged call. Stored in the database by code.
 */
public enum LogCategory2 {
    INCOMING(0),
    OUTGOING(1);

    public final int code;

    LogCategory2(int code) {
        this.code = code;
    }
}
