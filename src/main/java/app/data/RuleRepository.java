/*
 * Serves the block and allow rule lists as Room LiveData. Both come from one query builder that
 * differs only in action, optional type filter and sort direction. Inserts and updates go to
 * RuleWriteTask on the database executor.
 */
package app.data;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import java.util.List;

import androidx.room.RoomSQLiteQuery;

import app.callfilter.dao.CallFilterDao;
import app.callfilter.dao.EntryListCallable;
import app.core.MultiTypeHolder;
import app.core.RuleWriteTask;
import entity.RuleEntry;
import enums.RuleAction;
import enums.RuleType;

/**
 * View model over the rule repository. Writes run on the database executor.
 */
public class RuleRepository extends AndroidViewModel {
    public final MultiTypeHolder holder;

    public RuleRepository(@NonNull Application application) {
        super(application);
        // listOf casts primary to CallFilterDao for reads, and the whole holder goes to
        // RuleWriteTask for writes.
        holder = MultiTypeHolder.getInstance(CallFilterDatabase.getInstance(application));
    }

    // The block list: the user's number, prefix, country and folder rules that block.
    public LiveData<List<RuleEntry>> getAllRules() {
        return listOf(RuleAction.BLOCK, null);
    }

    public LiveData<List<RuleEntry>> getRulesByType(String key) {
        return listOf(RuleAction.BLOCK, key);
    }

    // The allow list, and its filter menu.
    public LiveData<List<RuleEntry>> getAll() {
        return listOf(RuleAction.ALLOW, null);
    }

    public LiveData<List<RuleEntry>> getFiltered(String key) {
        return listOf(RuleAction.ALLOW, key);
    }

    // Key "prefixe" keeps the prefix rules, "numero_complet" the full-number rules, null all four kinds.
    private LiveData<List<RuleEntry>> listOf(RuleAction action, String key) {
        CallFilterDao dao = (CallFilterDao) holder.primary;
        // The argument count matches the placeholders: 1 for action alone, 2 when a type is bound
        // as well. Example: key "prefixe" with ALLOW gives type = ? AND `action` = ? ORDER BY
        // `order` ASC, which binds AREA_CODE's code at 1 and ALLOW's at 2.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM rule_entity WHERE "
                + (key == null ? "type IN (5, 6, 11, 12)" : "type = ?") + " AND `action` = ? ORDER BY `order` "
                + (action == RuleAction.ALLOW ? "ASC" : "DESC"), key == null ? 1 : 2);
        int index = 1;
        if (key != null) {
            // Any key other than "prefixe" binds MATCH, so an unknown key behaves like
            // "numero_complet".
            query.bindLong(index++, ("prefixe".equals(key) ? RuleType.AREA_CODE : RuleType.MATCH).code);
        }
        query.bindLong(index, action.code);
        // The LiveData runs the query again whenever rule_entity is invalidated, so the writes
        // below reach observers without a manual refresh.
        return dao.database.getInvalidationTracker().createLiveData(new String[]{"rule_entity"}, false, new EntryListCallable(dao, query, 2));
    }

    public void insert(RuleEntry rule) {
        CallFilterDatabase.executor.execute(new RuleWriteTask(holder, rule, 1));
    }

    public void update(RuleEntry rule) {
        // Same task as insert, but with 0 instead of 1; RuleWriteTask decides what each number
        // does.
        CallFilterDatabase.executor.execute(new RuleWriteTask(holder, rule, 0));
    }
}
