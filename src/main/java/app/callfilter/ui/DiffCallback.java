package app.callfilter.ui;

import java.util.ArrayList;
import java.util.List;

import entity.CallEntry;
import recycler.AsyncRunner;

// Compares the entries of an old and a new call list.
public final class DiffCallback extends AsyncRunner {
    /**
     * kind only selects a switch branch, and both branches compare the same way.
     */
    public final int kind;
    public final List newList;
    public final List oldList;

    /**
     * The first list is the old one and the second is the new one.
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
     * Two CallEntry items have the same contents when their id() values are equal. Any other pair,
     * including a mixed one, falls back to equals on the old item.
     */
    @Override
    public final boolean areContentsTheSame(int i, int i2) {
        Object obj;
        switch (this.kind) {
            case 0:
                Object obj2 = this.oldList.get(i);
                obj = this.newList.get(i2);
                if (!(obj2 instanceof CallEntry) || !(obj instanceof CallEntry)) {
                    return obj2.equals(obj);
                }
                CallEntry callEntry = (CallEntry) obj2;
                CallEntry callEntry2 = (CallEntry) obj;
                if (callEntry.id() == callEntry2.id()) {
                    return true;
                }
                return false;
            default:
                Object obj3 = this.oldList.get(i);
                obj = this.newList.get(i2);
                if (!(obj3 instanceof CallEntry) || !(obj instanceof CallEntry)) {
                    return obj3.equals(obj);
                }
                CallEntry callEntry3 = (CallEntry) obj3;
                CallEntry callEntry4 = (CallEntry) obj;
                if (callEntry3.id() == callEntry4.id()) {
                    return true;
                }
                return false;
        }
    }

    /**
     * For two CallEntry items, if time and action match and the old number is non-null, the two
     * numbers decide. Otherwise the result is true only if the new number is null and type and
     * duration match. For example, different times, both numbers null and the same type and
     * duration give true.
     */
    @Override
    public final boolean areItemsTheSame(int i, int i2) {
        String str;
        String str3;
        switch (this.kind) {
            case 0:
                Object obj = this.oldList.get(i);
                Object obj2 = this.newList.get(i2);
                if (!(obj instanceof CallEntry) || !(obj2 instanceof CallEntry)) {
                    return obj.equals(obj2);
                }
                CallEntry callEntry = (CallEntry) obj;
                CallEntry callEntry2 = (CallEntry) obj2;
                if ((!callEntry.time().equals(callEntry2.time()) || !callEntry.action().equals(callEntry2.action()) || (str3 = callEntry.number) == null) ? callEntry2.number == null && callEntry.type().equals(callEntry2.type()) && callEntry.duration().equals(callEntry2.duration()) : str3.equals(callEntry2.number)) {
                    return true;
                }
                return false;
            default:
                Object obj3 = this.oldList.get(i);
                Object obj4 = this.newList.get(i2);
                if (!(obj3 instanceof CallEntry) || !(obj4 instanceof CallEntry)) {
                    return obj3.equals(obj4);
                }
                CallEntry callEntry3 = (CallEntry) obj3;
                CallEntry callEntry4 = (CallEntry) obj4;
                if ((!callEntry3.time().equals(callEntry4.time()) || !callEntry3.action().equals(callEntry4.action()) || (str = callEntry3.number) == null) ? callEntry4.number == null && callEntry3.type().equals(callEntry4.type()) && callEntry3.duration().equals(callEntry4.duration()) : str.equals(callEntry4.number)) {
                    return true;
                }
                return false;
        }
    }
}
