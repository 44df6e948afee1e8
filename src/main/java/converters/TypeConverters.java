/*
 * Static methods translate stored values in both directions: toMillis and toCalendar round-trip a
 * Calendar through epoch milliseconds, and each code lookup scans its enum's values() in
 * declaration order and returns the first constant whose code matches.
 */
package converters;

import enums.RuleAction;
import enums.RuleCategory;
import enums.RuleOption;
import enums.RuleType;

import java.util.Calendar;

/**
 * Column conversions: calendars as milliseconds, enums by code. A null or unknown value gives null.
 */
public final class TypeConverters {

    public static Long toMillis(Calendar calendar) {
        return calendar == null ? null : calendar.getTimeInMillis();
    }

    public static Calendar toCalendar(Long millis) {
        if (millis == null) {
            return null;
        }
        // Calendar.getInstance takes the default time zone and locale, so the instant is restored
        // exactly but its field values follow the current default zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static RuleType toRuleType(Integer code) {
        // A null code skips the scan and returns null, just as a code that no constant carries
        // does.
        if (code != null) {
            for (RuleType value : RuleType.values()) {
                // If two constants share a code, the one declared first is returned.
                if (value.code == code) {
                    return value;
                }
            }
        }
        return null;
    }

    public static RuleAction toRuleAction(Integer code) {
        if (code != null) {
            for (RuleAction value : RuleAction.values()) {
                if (value.code == code) {
                    return value;
                }
            }
        }
        return null;
    }

    public static RuleCategory toRuleCategory(Integer code) {
        if (code != null) {
            for (RuleCategory value : RuleCategory.values()) {
                if (value.code == code) {
                    return value;
                }
            }
        }
        return null;
    }

    public static RuleOption toRuleOption(Integer code) {
        if (code != null) {
            for (RuleOption value : RuleOption.values()) {
                if (value.code == code) {
                    return value;
                }
            }
        }
        return null;
    }
}
