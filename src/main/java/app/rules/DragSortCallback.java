/*
 * Drives drag-to-reorder and swipe for two lists, chosen by mode. Mode 0 handles a RuleAdapter of
 * RuleEntry rows, and any other mode a ScheduleAdapter of RuleGroup rows. ItemTouchHelper calls
 * onMove for each step of a drag, which reorders the adapter's list in memory and notifies the
 * move. clearView runs when the drag ends and writes changed order values back to storage. In both
 * modes the movement flags allow drags up and down and no swipe directions.
 */
package app.rules;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.util.RuleDialogCallback;
import entity.RuleEntry;
import entity.RuleGroup;
import enums.RuleAction;
import enums.RuleType;
import app.data.RuleOrderStore;
import app.data.RuleRepository;

public final class DragSortCallback extends ItemTouchHelper.Callback {

    public final RecyclerView.Adapter adapter;
    /**
     * Mode 0 casts adapter to RuleAdapter and any other value casts it to ScheduleAdapter. The
     * adapter passed in must match, or every callback throws ClassCastException.
     */
    public final int mode;

    public DragSortCallback(RecyclerView.Adapter adapter, int mode) {
        super();
        this.mode = mode;
        this.adapter = adapter;
    }

    private final void ignoreHolder(RecyclerView.ViewHolder holder) {}

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        // Both branches return the same flags, drag up or down and swipe none, whatever the row.
        switch (mode) {
            case 0:
                int ruleIndex = holder.getPosition();
                RuleEntry rule = (RuleEntry) ((RuleAdapter) adapter).rules.get(ruleIndex);
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            default:
                int itemIndex = holder.getPosition();
                ScheduleAdapter categoryAdapter = (ScheduleAdapter) adapter;
                categoryAdapter.isItemMovable(itemIndex);
                categoryAdapter.isItemMovable(holder.getPosition());
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        switch (mode) {
            case 0:
                // The superclass call resets the dragged view before the orders are rewritten from
                // the list.
                super.clearView(recyclerView, holder);
                RuleAdapter ruleAdapter = (RuleAdapter) adapter;
                // A snapshot of the list after all onMove steps, so the array order is the
                // on-screen order.
                RuleEntry[] rules = (RuleEntry[]) ruleAdapter.rules.toArray(new RuleEntry[0]);

                RuleRepository ruleRepository = (RuleRepository) ruleAdapter.presenter.repository;
                int currentOrder = 0;
                // Orders are assigned from the bottom up in steps of 2. With 3 rows, the last gets
                // 0, the middle 2 and the top 4. Only rules whose order changed are written to the
                // repository.
                // The allow list reads `order` ascending, so its orders go from the top down.
                boolean ascending = rules.length > 0 && rules[0].getAction() == RuleAction.ALLOW;
                for (int i = rules.length - 1; i >= 0; --i) {
                    // With ascending and 3 rows, i = 2 picks index 0 and i = 0 picks index 2. The
                    // loop still hands out 0, 2, 4, so the top row gets 0 and the bottom row 4.
                    RuleEntry currentRule = rules[ascending ? rules.length - 1 - i : i];
                    if (currentRule.order != currentOrder) {
                        currentRule.order = currentOrder;
                        // Each changed rule is written on its own; unchanged rules cause no write.
                        ruleRepository.update(currentRule);
                    }
                    currentOrder += 2;
                }
                return;
            default:
                super.clearView(recyclerView, holder);
                ScheduleAdapter controller = (ScheduleAdapter) adapter;
                RuleGroup[] ruleGroups =
                        (RuleGroup[]) controller.items.toArray(new RuleGroup[0]);
                int newOrder = 0;
                // Groups use the same bottom-up scheme in steps of 2 and are saved one by one
                // through save.
                for (int i = ruleGroups.length - 1; i >= 0; --i) {
                    RuleGroup ruleGroup = ruleGroups[i];
                    if (ruleGroup.order != newOrder) {
                        ruleGroup.order = newOrder;
                        // Only groups whose order differs are saved, so a drag that ends where it
                        // started writes nothing.
                        RuleOrderStore.save(ruleGroup);
                    }
                    newOrder += 2;
                }
                return;
        }
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        switch (mode) {
            case 0:
                int selectedPosition = holder.getPosition();
                RuleAdapter ruleAdapter = (RuleAdapter) adapter;
                RuleEntry selectedRule = (RuleEntry) ruleAdapter.rules.get(selectedPosition);
                RuleDialogCallback dialogCallback = ruleAdapter.presenter;
                // UNMATCHED rules are never passed to onRuleAction.
                if (selectedRule.getType() != RuleType.UNMATCHED) {
                    dialogCallback.onRuleAction(selectedRule);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder holder2) {
        switch (mode) {
            case 0: {
                int fromPosition = holder.getPosition();
                int toPosition = holder2.getPosition();
                RuleAdapter ruleAdapter = (RuleAdapter) adapter;
                RuleEntry destinationRule = (RuleEntry) ruleAdapter.rules.get(toPosition);
                RuleEntry sourceRule = (RuleEntry) ruleAdapter.rules.get(fromPosition);
                // A move with an UNMATCHED row at either end leaves the list unchanged but still
                // returns true.
                if (sourceRule.getType() != RuleType.UNMATCHED) {
                    RuleEntry targetRule = (RuleEntry) ruleAdapter.rules.get(toPosition);
                    if (targetRule.getType() != RuleType.UNMATCHED) {
                        ArrayList rules = ruleAdapter.rules;
                        // Remove then insert shifts the rows in between. For example, moving
                        // position 1 to 3 in [A, B, C, D] gives [A, C, D, B].
                        rules.add(toPosition, (RuleEntry) rules.remove(fromPosition));
                        ruleAdapter.notifyItemMoved(fromPosition, toPosition);
                    }
                }
                return true;
            }
            default: {
                // Group rows only move onto rows of the same view type. Returning false leaves the
                // list as it is.
                boolean sameType = holder.getItemViewType() == holder2.getItemViewType();
                if (!sameType) {
                    return false;
                }
                int fromPosition = holder.getPosition();
                ScheduleAdapter categoryAdapter = (ScheduleAdapter) adapter;
                categoryAdapter.isItemMovable(fromPosition);
                // This position is read from the dragged holder again, so it equals fromPosition.
                // The group moves from there to the target holder's position.
                int toPosition = holder.getPosition();
                int secondaryTarget = holder2.getPosition();
                categoryAdapter.isItemMovable(toPosition);
                categoryAdapter.isItemMovable(secondaryTarget);
                RuleGroup ruleGroup = (RuleGroup) categoryAdapter.items.remove(toPosition);
                categoryAdapter.items.add(secondaryTarget, ruleGroup);
                categoryAdapter.notifyItemMoved(toPosition, secondaryTarget);
                return true;
            }
        }
    }
}
