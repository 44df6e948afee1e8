/*
 * Lets DiffUtil compute updates between two lists whose items may be CallEntry objects or other
 * values. areItemsTheSame decides identity from creation time, action and number, falling back to
 * type and category when the number is absent, and areContentsTheSame then treats a matched pair
 * as unchanged when the ids agree. Items that are not both CallEntry fall back to equals in both
 * checks.
 */
package app.callfilter.ui;

import java.util.ArrayList;
import java.util.List;

import entity.CallEntry;
import androidx.recyclerview.widget.DiffUtil;

// Compares the entries of an old and a new call list.
public final class DiffCallback extends DiffUtil.Callback {
    /**
     * Every method has a case 0 and a default branch with the same code, so any kind value gives
     * the same results.
     */
    public final int kind;
    public final List newList;
    public final List oldList;

    /**
     * The first list is the old one and the second the new one; swapping them would make DiffUtil
     * report inserts as removals and the reverse.
     */
    public DiffCallback(ArrayList arrayList, ArrayList arrayList2, int i) {
        this.kind = i;
        this.oldList = arrayList;
        this.newList = arrayList2;
    }

    @Override
    public final int getNewListSize() {
        switch (this.kind) {
            case 0:
                return this.newList.size();
            default:
                return this.newList.size();
        }
    }

    @Override
    public final int getOldListSize() {
        switch (this.kind) {
            case 0:
                return this.oldList.size();
            default:
                return this.oldList.size();
        }
    }

    /**
     * DiffUtil only asks this for pairs that areItemsTheSame already matched; a pair whose ids
     * differ is reported as changed and its row is rebound.
     */
    @Override
    public final boolean areContentsTheSame(int i, int i2) {
        Object obj;
        switch (this.kind) {
            case 0:
                Object obj2 = this.oldList.get(i);
                obj = this.newList.get(i2);
                // A String header compared with a CallEntry, or two non-CallEntry items, uses the
                // old item's equals, so "A" against "A" matches and "A" against an entry does not.
                if (!(obj2 instanceof CallEntry) || !(obj instanceof CallEntry)) {
                    return obj2.equals(obj);
                }
                CallEntry callEntry = (CallEntry) obj2;
                CallEntry callEntry2 = (CallEntry) obj;
                // The result depends only on the ids; a change to any other field with the same id
                // is not reported.
                if (callEntry.getId() == callEntry2.getId()) {
                    return true;
                }
                return false;
            // The default branch repeats case 0 line for line.
            default:
                Object obj3 = this.oldList.get(i);
                obj = this.newList.get(i2);
                if (!(obj3 instanceof CallEntry) || !(obj instanceof CallEntry)) {
                    return obj3.equals(obj);
                }
                CallEntry callEntry3 = (CallEntry) obj3;
                CallEntry callEntry4 = (CallEntry) obj;
                if (callEntry3.getId() == callEntry4.getId()) {
                    return true;
                }
                return false;
        }
    }

    /**
     * Two CallEntry items are the same when time and action match and, if the old number is
     * non-null, the two numbers match; otherwise the new number must be null and type and
     * duration match too.
     */
    @Override
    public final boolean areItemsTheSame(int i, int i2) {
        String str;
        String str3;
        switch (this.kind) {
            case 0:
                Object obj = this.oldList.get(i);
                Object obj2 = this.newList.get(i2);
                // When either item is not a CallEntry, identity is the same equals test used for
                // contents.
                if (!(obj instanceof CallEntry) || !(obj2 instanceof CallEntry)) {
                    return obj.equals(obj2);
                }
                CallEntry callEntry = (CallEntry) obj;
                CallEntry callEntry2 = (CallEntry) obj2;
                // With old number "0612" and new "0612", equal creation time and action match
                // whatever type and category are; old null and new null also need type and
                // category equal; old null with new "0612", or old "0612" with new null, never
                // match.
                if (callEntry.getCreated().equals(callEntry2.getCreated()) && callEntry.getAction().equals(callEntry2.getAction()) && ((str3 = callEntry.number) == null ? callEntry2.number == null && callEntry.getType().equals(callEntry2.getType()) && callEntry.getCategory().equals(callEntry2.getCategory()) : str3.equals(callEntry2.number))) {
                    return true;
                }
                return false;
            // The default branch repeats case 0 line for line.
            default:
                Object obj3 = this.oldList.get(i);
                Object obj4 = this.newList.get(i2);
                if (!(obj3 instanceof CallEntry) || !(obj4 instanceof CallEntry)) {
                    return obj3.equals(obj4);
                }
                CallEntry callEntry3 = (CallEntry) obj3;
                CallEntry callEntry4 = (CallEntry) obj4;
                if (callEntry3.getCreated().equals(callEntry4.getCreated()) && callEntry3.getAction().equals(callEntry4.getAction()) && ((str = callEntry3.number) == null ? callEntry4.number == null && callEntry3.getType().equals(callEntry4.getType()) && callEntry3.getCategory().equals(callEntry4.getCategory()) : str.equals(callEntry4.number))) {
                    return true;
                }
                return false;
        }
    }
}
