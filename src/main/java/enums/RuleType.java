/*
 * Each constant carries its stored code, a text key and a label resource.
 * TypeConverters.toRuleType finds a constant by scanning for its code. The codes must therefore
 * stay unique and unchanged, or stored rules will read back as a different type or as null. The
 * codes run from 1 to 12 in declaration order.
 */
package enums;

import com.sytanex.prefixebloqueur.R;

/**
 * The kind of number a rule matches. Stored in the database by code; key names the rule's
 * description string, labelRes its label.
 */
public enum RuleType {
    UNMATCHED(1, "unmatched", R.string.rule_type_unmatched),
    RECOGNIZED(2, "recognized", R.string.rule_type_recognized),
    UNRECOGNIZED(3, "unrecognized", R.string.rule_type_unrecognized),
    PRIVATE(4, "private", R.string.rule_type_private),
    INDICATOR(5, "indicator", R.string.rule_type_indicator),
    AREA_CODE(6, "area_code", R.string.rule_type_area_code),
    AREA_CODE_PREDEFINED(7, "area_code_predefined", R.string.rule_type_area_code_predefined),
    NOTIFICATION(8, "notification", R.string.rule_type_notification),
    MATCH_PREDEFINED(9, "match_predefined", R.string.rule_type_match_predefined),
    INTERNATIONAL(10, "international", R.string.rule_type_international),
    MATCH(11, "match", R.string.rule_type_match),
    FOLDER(12, "folder", R.string.rule_type_folder);

    /**
     * The value written to the database; example: AREA_CODE is stored as 6.
     */
    public final int code;
    public final String key;
    public final int labelRes;

    RuleType(int code, String key, int labelRes) {
        this.code = code;
        this.key = key;
        this.labelRes = labelRes;
    }
}
