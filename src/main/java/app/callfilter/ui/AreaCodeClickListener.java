/*
 * Turns a tap on an area-code list into a rule action. The tapped index picks a string from
 * areaCodes, and that string goes to the host fragment's blockOrLog with RuleType.AREA_CODE and
 * the stored mode and flag.
 */
package app.callfilter.ui;

import android.content.DialogInterface;

import app.util.RuleDialogCallback;

import enums.RuleAction;
import enums.RuleType;

public final class AreaCodeClickListener implements DialogInterface.OnClickListener {
    public final CallDetailFragment host;
    public final String[] areaCodes;
    public final RuleDialogCallback ruleStore;
    public final RuleAction matchMode;
    public final boolean blockMode;

    public AreaCodeClickListener(CallDetailFragment host, String[] areaCodes, RuleDialogCallback ruleStore, RuleAction matchMode, boolean blockMode) {
        this.host = host;
        this.areaCodes = areaCodes;
        this.ruleStore = ruleStore;
        this.matchMode = matchMode;
        this.blockMode = blockMode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        CallDetailFragment fragment = this.host;
        // n indexes areaCodes, so this array must be the same one shown in the dialog;
        // PrefixChoiceListener passes the same array to setItems and to this listener.
        String areaCode = this.areaCodes[n];
        RuleType type = RuleType.AREA_CODE;
        fragment.blockOrLog(this.ruleStore, areaCode, this.matchMode, type, this.blockMode);
    }
}
