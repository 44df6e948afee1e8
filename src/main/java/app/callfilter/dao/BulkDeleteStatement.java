/*
 * Supplies Room with fixed SQL text for bulk deletes and updates on log_entity and rule_entity,
 * chosen by the integer passed at construction. SharedSQLiteStatement calls createQuery to get the
 * text it compiles and reuses.
 */
package app.callfilter.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class BulkDeleteStatement extends SharedSQLiteStatement {
    // Selects which of the bulk statements in createQuery this instance runs.
    public final int kind;

    public BulkDeleteStatement(RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM log_entity";
            case 1:
                return "UPDATE log_entity SET type = 1";
            case 2:
                return "UPDATE log_entity SET type = 0";
            case 3:
                return "DELETE FROM log_entity WHERE action = 0 ";
            case 4:
                return "DELETE FROM log_entity WHERE action = 1 ";
            case 5:
                // Cases 5 to 8 contain one ? placeholder, so callers must bind argument 1 before
                // executing. The other cases take no arguments.
                return "DELETE FROM rule_entity WHERE schedule = ?";
            case 6:
                return "DELETE FROM rule_entity WHERE value = ? AND type = 6";
            case 7:
                return "DELETE FROM rule_entity WHERE value = ? AND type = 5";
            case 8:
                return "DELETE FROM rule_entity WHERE value = ? AND type = 11";
            // Any kind outside 0 to 8, negatives included, falls through to this deletion of rules
            // of types 5, 6 and 11 whose action is 2.
            default:
                return "DELETE FROM rule_entity WHERE type IN (5, 6, 11) AND `action` = 2";
        }
    }
}
