/*
 * Holds an int type plus two untyped slots whose meaning depends on the constructor used. The
 * database constructor fills primary with the rule DAO and secondary with LiveData of every
 * rule_entity row, ordered by `order` descending. Room re-runs that query when the rule_entity
 * table is invalidated. getInstance caches one such holder, and runAction queues a RuleWriteTask
 * of kind 0 on the database executor.
 */
package app.core;

import androidx.room.RoomSQLiteQuery;

import app.callfilter.dao.CallFilterDao;
import app.callfilter.dao.EntryListCallable;

import entity.RuleEntry;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

public final class MultiTypeHolder {
    /**
     * volatile so another thread never sees a partly built instance under double-checked locking.
     */
    public static volatile MultiTypeHolder instance;
    public final int type;
    public Object primary;
    public Object secondary;

    public MultiTypeHolder(int i) {
        this.type = i;
    }

    public MultiTypeHolder(Object obj, Object obj2, int i) {
        this.type = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    public MultiTypeHolder(CallFilterDatabase callFilterDatabase) {
        this.type = 0;
        CallFilterDao ruleDao = callFilterDatabase.getRuleDao();
        this.primary = ruleDao;
        // Zero bind arguments because the query has no placeholders.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * from rule_entity ORDER BY `order` DESC", 0);
        this.secondary = ruleDao.database.getInvalidationTracker().createLiveData(new String[]{"rule_entity"}, false, new EntryListCallable(ruleDao, acquire, 0));
    }

    public static MultiTypeHolder getInstance(CallFilterDatabase callFilterDatabase) {
        // The unlocked check skips the lock once built, and the locked recheck stops two racing
        // threads from both constructing; later calls ignore their database argument.
        if (instance == null) {
            synchronized (MultiTypeHolder.class) {
                if (instance == null) {
                    instance = new MultiTypeHolder(callFilterDatabase);
                }
            }
        }
        return instance;
    }

    public void runAction(RuleEntry ruleEntry) {
        // Rejected on the caller's thread before queuing, so the error does not surface inside the
        // executor.
        if (ruleEntry.getAction() == null) {
            throw new IllegalArgumentException("Action cannot be null");
        }
        CallFilterDatabase.executor.execute(new RuleWriteTask(this, ruleEntry, 0));
    }
}
