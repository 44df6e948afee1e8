/*
 * Immutable pair of the caller's raw number and presentation code; matchers clean the number and
 * compare the presentation with 1 themselves.
 */
package app.matcher;

/**
 * The caller of a screened call: the number as the network gives it and its presentation
 * (TelecomManager.PRESENTATION_ALLOWED is 1).
 */
public final class CallInfo {
    public final String number;
    public final int presentation;

    public CallInfo(String number, int presentation) {
        this.number = number;
        this.presentation = presentation;
    }
}
