/*
 * Holds one schedule row, plus the rules the schedule list last loaded for it. The time window,
 * SIM category and rule list have setters; the name, days, enabled flag and order are public
 * fields.
 */
package entity;

import enums.ScheduleCategory;

import java.util.Calendar;
import java.util.List;

/**
 * A row of schedule_entity: a named schedule whose rules apply on the listed days (a comma list of
 * 1 for Monday to 7 for Sunday) between the start and end times.
 */
public class RuleGroup {
    private int id;
    public String name;
    /**
     * Example: "1,3,5" means Monday, Wednesday and Friday.
     */
    public String day;
    private ScheduleCategory category;
    /**
     * Only the time part of these calendars has meaning for the window; both are stored as
     * milliseconds by TypeConverters.
     */
    private Calendar startTime;
    private Calendar endTime;
    public boolean enabled;
    public int order;
    // The rules this schedule holds, as the schedule list last read them; not a column.
    private List rules;

    public RuleGroup(String name, String day, ScheduleCategory category, Calendar startTime, Calendar endTime, boolean enabled, int order) {
        this.name = name;
        this.day = day;
        this.category = category;
        this.startTime = startTime;
        this.endTime = endTime;
        this.enabled = enabled;
        this.order = order;
    }

    /**
     * 0 until setId stores the row id.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ScheduleCategory getCategory() {
        return category;
    }

    public void setCategory(ScheduleCategory category) {
        this.category = category;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    /**
     * The first schedule made has the smallest position, and the schedule list offers no delete
     * for it.
     */
    public int getPosition() {
        // Returns the row id, so ordering by position is ordering by id.
        return id;
    }

    public List getRules() {
        return rules;
    }

    public void setRules(List rules) {
        this.rules = rules;
    }
}
