/*
 * Matches rules that need outside data: a contact lookup for modes 0 and 1, and prefix tables for
 * mode 2. The number is cleaned once, then mode picks the test.
 */
package app.filter.matcher;

import java.util.ArrayList;

import app.matcher.CallInfo;
import app.matcher.CallMatcher;
import app.util.ContactPhotoLoader;
import app.util.PhoneNumberPrefixes;

/**
 * Matches with a helper. Mode 0: the number is a contact (RECOGNIZED); 1: it is not
 * (UNRECOGNIZED); 2: the number starts with one of the comma list of prefixes, in the form it
 * came in or in its national form (AREA_CODE).
 */
public final class LookupRuleMatcher implements CallMatcher {
    /**
     * Cast to ContactPhotoLoader in modes 0 and 1 only; mode 2 never reads it.
     */
    public final Object helper;
    public final int mode;

    public LookupRuleMatcher(Object helper, int mode) {
        this.helper = helper;
        this.mode = mode;
    }

    @Override
    public boolean matches(CallInfo call, String pattern) {
        String number = SimpleRuleMatcher.clean(call.number);
        switch (mode) {
            case 0:
                // An empty or null number fails both modes 0 and 1, so it is neither recognized
                // nor unrecognized.
                return !number.isEmpty() && ((ContactPhotoLoader) helper).findContact(number) != null;
            case 1:
                return !number.isEmpty() && ((ContactPhotoLoader) helper).findContact(number) == null;
            default:
                if (pattern == null || number.isEmpty()) {
                    return false;
                }
                ArrayList<String> prefixes = new ArrayList<>();
                PhoneNumberPrefixes.addPrefixes(number, prefixes, 1, number.length());
                String international = SimpleRuleMatcher.internationalPart(number);
                if (international != null) {
                    for (Object code : PhoneNumberPrefixes.trunkPrefixes.keySet()) {
                        if (international.startsWith(code.toString())) {
                            // Each country code the number starts with adds its own national form;
                            // if "33" mapped to "0", "+33612345678" would also add prefixes of
                            // "0612345678".
                            String national = PhoneNumberPrefixes.trunkPrefixes.get(code) + international.substring(code.toString().length());
                            PhoneNumberPrefixes.addPrefixes(national, prefixes, 1, national.length());
                        }
                    }
                }
                for (String value : pattern.split(",")) {
                    // Values are cleaned like the number and must equal a collected prefix
                    // exactly.
                    if (prefixes.contains(SimpleRuleMatcher.clean(value))) {
                        return true;
                    }
                }
                return false;
        }
    }
}
