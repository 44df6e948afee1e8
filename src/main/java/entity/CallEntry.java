/*
 * Holds one logged call. Its fields are fixed when it is built, except for id and number.
 */
package entity;

import enums.LogAction;
import enums.LogCategory;
import enums.LogType;
import enums.LogDay;

import java.util.Calendar;

/**
 * A row of log_entity: one screened call.
 */
public class CallEntry {
    /**
     * 0 until setId stores the row id.
     */
    private int id;
    private final Calendar created;
    private final LogAction action;
    /**
     * Null for a call with no number. ModelFactory.title then shows the hidden-number text, and
     * LogActionHandler skips the contact lookup.
     */
    public String number;
    private final LogType type;
    private final LogCategory category;
    private final LogDay day;

    public CallEntry(Calendar created, LogAction action, String number, LogType type, LogCategory category, LogDay day) {
        this.created = created;
        this.action = action;
        this.number = number;
        this.type = type;
        this.category = category;
        this.day = day;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Calendar getCreated() {
        return created;
    }

    public LogAction getAction() {
        return action;
    }

    public LogType getType() {
        return type;
    }

    public LogCategory getCategory() {
        return category;
    }

    public LogDay getDay() {
        return day;
    }
}
