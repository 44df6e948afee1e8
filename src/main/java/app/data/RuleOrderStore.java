/*
 * Exposes the schedules as LiveData that Room queries again whenever schedule_entity changes, and
 * saves one schedule at a time on the database executor. Every construction writes both statics,
 * so save works only once a store has been made, and it always writes through the repository of
 * the newest store.
 */
package app.data;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;

import com.sytanex.prefixebloqueur.CallFilterApplication;
import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import app.callfilter.dao.QueryCallable;
import app.core.CallContext;
import app.core.DatabaseTask;
import entity.RuleGroup;
import schedule.ScheduleDatabaseHolder;

/**
 * The schedules: liveData lists schedule_entity, highest `order` first, and follows every write.
 * The last store made is instance, and callContext is the schedule repository it writes through.
 */
public class RuleOrderStore extends AndroidViewModel {
    public static RuleOrderStore instance;
    public static CallContext callContext;
    public final LiveData liveData;

    public RuleOrderStore(@NonNull Application application) {
        super(application);
        // save reads this static rather than a field of the store, so it goes on working after
        // this store is cleared.
        callContext = ((CallFilterApplication) application).getScheduleRepository();
        ScheduleDatabaseHolder dao = (ScheduleDatabaseHolder) callContext.holder;
        // The query has no bind arguments, so the count passed to acquire is 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from schedule_entity ORDER BY `order` DESC", 0);
        liveData = dao.database.getInvalidationTracker()
                .createLiveData(new String[]{"schedule_entity"}, false, new QueryCallable(dao, query, 2));
        instance = this;
    }

    /**
     * Writes the schedule's row on the database executor.
     */
    public static void save(RuleGroup group) {
        CallFilterDatabase.executor.execute(new DatabaseTask(callContext, group, 1));
    }
}
