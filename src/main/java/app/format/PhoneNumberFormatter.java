/*
 * Normalizes a number to E.164 with libphonenumber, using France as the region for numbers written
 * without a country code.
 */
package app.format;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

/**
 * Writes a logged or contact number in international form without spaces, "0612345678" giving
 * "+33612345678", the form the call detail dials, shows and matches prefixes on. A number read
 * without a country code is taken as French; one that does not parse is returned as it came.
 */
public final class PhoneNumberFormatter {

    public static String format(String number) {
        if (number == null || number.isEmpty()) {
            return number;
        }
        // getInstance returns the library's shared instance, so nothing is rebuilt per call.
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            return phoneUtil.format(phoneUtil.parse(number, "FR"), PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            return number;
        }
    }
}
