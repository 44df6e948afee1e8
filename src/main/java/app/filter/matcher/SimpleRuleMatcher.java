/*
 * Tests a call against a rule from the caller's number and presentation alone. Every test works on
 * the number after clean, and internationalPart and nationalForm let "+", "00" and national
 * spellings of one number compare equal.
 */
package app.filter.matcher;

import app.matcher.CallInfo;
import app.matcher.CallMatcher;

/**
 * Matches on the number alone. Mode 0: the number's country code is the pattern (INDICATOR);
 * 1: the number is from abroad (INTERNATIONAL); 2: the number is one of the comma list
 * (MATCH); 3: the number is hidden (PRIVATE); 4: every call (UNMATCHED).
 */
public final class SimpleRuleMatcher implements CallMatcher {
    public final int mode;

    public SimpleRuleMatcher(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean matches(CallInfo call, String pattern) {
        String number = clean(call.number);
        switch (mode) {
            case 0:
                String international = internationalPart(number);
                // The pattern loses its formatting and "+", so "+44" and "44" both match "0044 20
                // 7946", whose international part "44207946" starts with "44".
                return international != null && pattern != null && !pattern.isEmpty() && international.startsWith(clean(pattern).replace("+", ""));
            case 1:
                String abroad = internationalPart(number);
                // A national number yields null and is never abroad; country code 33 counts as
                // home.
                return abroad != null && !abroad.startsWith("33");
            case 2:
                if (pattern == null || number.isEmpty()) {
                    return false;
                }
                String national = nationalForm(number);
                for (String value : pattern.split(",")) {
                    String listed = clean(value);
                    // Example: listed "+33 6 12 34 56 78" and caller "06.12.34.56.78" differ after
                    // cleaning but share the national form "0612345678"; blank entries from stray
                    // commas are skipped.
                    if (!listed.isEmpty() && (listed.equals(number) || nationalForm(listed).equals(national))) {
                        return true;
                    }
                }
                return false;
            case 3:
                // Presentation 1 is allowed, so any other value, or no number at all, counts as
                // hidden.
                return number.isEmpty() || call.presentation != 1;
            default:
                return true;
        }
    }

    // The number without the spaces, dots, dashes and brackets it may be written with.
    static String clean(String number) {
        // The "+" survives for internationalPart; null becomes "" so callers only test isEmpty.
        return number == null ? "" : number.replaceAll("[\\s.\\-()]", "");
    }

    // The digits after "+" or "00", or null for a number written in national form.
    static String internationalPart(String number) {
        if (number.startsWith("+")) {
            return number.substring(1);
        }
        if (number.startsWith("00")) {
            return number.substring(2);
        }
        return null;
    }

    // A French number written +33 6..., +33 0 6... or 0033 6... becomes 06...
    static String nationalForm(String number) {
        String international = internationalPart(number);
        if (international == null || !international.startsWith("33")) {
            return number;
        }
        String rest = international.substring(2);
        return rest.startsWith("0") ? rest : "0" + rest;
    }
}
