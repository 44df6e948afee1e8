/*
 * Turns a call's time into short date and time text in the device's default locale and time zone.
 */
package holder;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Writes the date and time of a logged call in the default locale; kind 13 is the only one used.
 */
public final class ValueHolder {
    public final int kind;

    public ValueHolder(int kind) {
        this.kind = kind;
    }

    public String format(Calendar calendar) {
        // A new formatter is built on each call. The calendar must not be null.
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(calendar.getTime());
    }
}
