/*
 * Groups the rule array, schedule groups, matcher registry and context that screening one call
 * reads, so all rules of that call are tested against one set of inputs; the fields are final but
 * the array and list are held as given.
 */
package app.schedule;

import android.content.Context;

import java.util.List;

import app.core.WrapperHelper;
import entity.RuleEntry;
import entity.RuleGroup;

/**
 * What the screening of one call works on: the rules and schedules as stored when the call came,
 * the schedules' times set on today's date, and the matcher of each rule type (WrapperHelper kind 6).
 */
public final class ScreeningSnapshot {
    public final RuleEntry[] rules;
    public final List<RuleGroup> groups;
    public final WrapperHelper matcherRegistry;
    public final Context context;

    public ScreeningSnapshot(RuleEntry[] rules, List<RuleGroup> groups, WrapperHelper matcherRegistry, Context context) {
        this.rules = rules;
        this.groups = groups;
        this.matcherRegistry = matcherRegistry;
        this.context = context;
    }
}
