/*
 * Codes 0 and 1 are what gets stored, so renumbering them changes how old rows read back.
 */
package enums;

/**
 * Whether a logged call was let through or blocked. Stored in the database by code.
 */
public enum LogAction {
    ALLOWED(0),
    BLOCKED(1);

    public final int code;

    LogAction(int code) {
        this.code = code;
    }
}
