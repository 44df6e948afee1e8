/*
 * Holds a libphonenumber PhoneNumberUtil and a static map from country calling code 33 to trunk
 * prefix "0", with a helper that collects the leading substrings of a number.
 */
package app.util;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.HashMap;

public final class PhoneNumberPrefixes {
    public static final HashMap trunkPrefixes = new HashMap();
    public final PhoneNumberUtil phoneUtil;

    static {
        trunkPrefixes.put(33, "0");
    }

    public PhoneNumberPrefixes(PhoneNumberUtil phoneNumberUtil) {
        this.phoneUtil = phoneNumberUtil;
    }

    // Adds every leading part of the number whose length lies between length and maxLength.
    public static void addPrefixes(String number, ArrayList<String> prefixes, int length, int maxLength) {
        // Example: "0162123" with length 3 and maxLength 5 adds "016", "0162" and "01621". A
        // number shorter than length adds nothing.
        while (length <= maxLength && length <= number.length()) {
            prefixes.add(number.substring(0, length));
            length++;
        }
    }
}
