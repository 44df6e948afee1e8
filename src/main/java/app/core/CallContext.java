package app.core;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

/**
 * The schedule repository: holder is the schedule DAO that DatabaseTask writes through.
 */
public class CallContext {
    public static CallContext instance;
    public Object holder;

    public CallContext(CallFilterDatabase database) {
        holder = database.getScheduleDao();
    }
}
