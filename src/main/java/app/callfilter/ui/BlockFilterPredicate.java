/*
 * Tests one phone number, fixed at construction, against list elements, and the mode decides how
 * each element is read. Modes 0 to 4 take the element as a String prefix. Modes 5 to 7, and any
 * other value, take it as a RuleEntry and match only rules whose action is BLOCK, by rule type and
 * by an exact or prefix comparison.
 */
package app.callfilter.ui;

import java.util.function.Predicate;

import entity.RuleEntry;
import enums.RuleAction;
import enums.RuleType;

public final class BlockFilterPredicate implements Predicate {
    public final String number;
    public final int mode;

    public BlockFilterPredicate(String number, int mode) {
        this.mode = mode;
        this.number = number;
    }

    @Override
    public final boolean test(Object value) {
        RuleType areaCode = RuleType.AREA_CODE;
        switch (mode) {
            case 0:
                // The element is the prefix and the stored number is the subject: number
                // "+33162123456" with element "+33162" returns true.
                return number.startsWith((String) value);
            case 1:
            case 2:
            case 3:
            case 4: {
                return number.startsWith((String) value);
            }
            case 5: {
                return ((RuleEntry) value).getType() == RuleType.MATCH
                        && ((RuleEntry) value).getAction() == RuleAction.BLOCK
                        && number.equals(((RuleEntry) value).value);
            }
            case 6: {
                return ((RuleEntry) value).getType() == areaCode
                        && ((RuleEntry) value).getAction() == RuleAction.BLOCK
                        && number.startsWith(((RuleEntry) value).value);
            }
            case 7: {
                return ((RuleEntry) value).getType() == RuleType.INDICATOR
                        && ((RuleEntry) value).getAction() == RuleAction.BLOCK
                        && number.equals(((RuleEntry) value).value);
            }
            // Any other mode matches an area-code block rule whose value equals the number
            // exactly, while mode 6 tests the same kind of rule as a prefix.
            default: {
                return ((RuleEntry) value).getType() == areaCode
                        && ((RuleEntry) value).getAction() == RuleAction.BLOCK
                        && ((RuleEntry) value).value.equals(number);
            }
        }
    }
}
