/*
 * Holds one screening rule. Its kind, action, SIM and option are fixed when it is built; the
 * value, schedule, description, enabled flag and order can be changed in place.
 */
package entity;

import enums.RuleAction;
import enums.RuleCategory;
import enums.RuleOption;
import enums.RuleType;

/**
 * A row of rule_entity. schedule holds the id of the schedule the rule belongs to, as text, or
 * null for a global rule; value is the number, prefix or comma list the rule matches.
 */
public class RuleEntry {
    /**
     * 0 until setId stores the row id.
     */
    private int id;
    /**
     * Example: "3" ties the rule to the schedule with id 3. The add paths pass null, which makes a
     * global rule.
     */
    public String schedule;
    private final RuleType type;
    private final RuleAction action;
    private final RuleCategory category;
    private final RuleOption option;
    public String value;
    public String description;
    /**
     * Flipped in place by RuleController.toggle before the repository is given the rule.
     */
    public boolean enabled;
    /**
     * The add paths always start it at 0.
     */
    public int order;

    public RuleEntry(String schedule, RuleType type, RuleAction action, RuleCategory category, RuleOption option, String value, String description, boolean enabled, int order) {
        this.schedule = schedule;
        this.type = type;
        this.action = action;
        this.category = category;
        this.option = option;
        this.value = value;
        this.description = description;
        this.enabled = enabled;
        this.order = order;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public RuleType getType() {
        return type;
    }

    public RuleAction getAction() {
        return action;
    }

    public RuleCategory getCategory() {
        return category;
    }

    public RuleOption getOption() {
        return option;
    }
}
