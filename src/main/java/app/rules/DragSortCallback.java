package app.rules;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import common.RuleDialogCallback;
import recycler.RecyclerAdapter;
import recycler.RecyclerHolder;
import recycler.TouchCallback;
import entity.RuleEntry;
import entity.RuleGroup;
import enums.RuleType;
import data.RuleOrderStore;
import data.RuleRepository;

/**
 * Mode 0 drives a RuleAdapter. Any other mode drives a ScheduleAdapter, and the adapter is cast
 * accordingly in every method.
 */
public final class DragSortCallback extends TouchCallback {

    public final RecyclerAdapter adapter;
    public final int mode;

    public DragSortCallback(RecyclerAdapter adapter, int mode) {
        super();
        this.mode = mode;
        this.cachedValue = -1;
        this.adapter = adapter;
    }

    private final void ignoreHolder(RecyclerHolder holder) {}

    @Override
    public final int movementFlags(RecyclerHolder holder) {
        switch (mode) {
            case 0:
                int ruleIndex = holder.getPosition();
                RuleEntry rule = (RuleEntry) ((RuleAdapter) adapter).rules.get(ruleIndex);
                // Every row gets the same flags, whatever its rule.
                return 196611;
            default:
                int itemIndex = holder.getPosition();
                ScheduleAdapter categoryAdapter = (ScheduleAdapter) adapter;
                categoryAdapter.isItemMovable(itemIndex);
                categoryAdapter.isItemMovable(holder.getPosition());
                return 196611;
        }
    }

    @Override
    public final void onDragFinished(RecyclerView recyclerView, RecyclerHolder holder) {
        switch (mode) {
            case 0:
                super.onDragFinished(recyclerView, holder);
                RuleAdapter ruleAdapter = (RuleAdapter) adapter;
                // The rows are copied to an array, and order values are written from that
                // snapshot.
                RuleEntry[] rules = (RuleEntry[]) ruleAdapter.rules.toArray(new RuleEntry[0]);

                RuleRepository ruleRepository = (RuleRepository) ruleAdapter.presenter.repository;
                int currentOrder = 0;
                // Orders are assigned from the bottom up in steps of 2. With 3 rows, the last gets
                // 0, the middle 2 and the top 4. Only rules whose order changed are written to the
                // repository.
                for (int i = rules.length - 1; i >= 0; --i) {
                    RuleEntry currentRule = rules[i];
                    if (currentRule.order != currentOrder) {
                        currentRule.order = currentOrder;
                        ruleRepository.updateRule(currentRule);
                    }
                    currentOrder += 2;
                }
                return;
            default:
                super.onDragFinished(recyclerView, holder);
                ScheduleAdapter controller = (ScheduleAdapter) adapter;
                RuleGroup[] ruleGroups =
                        (RuleGroup[]) controller.items.toArray(new RuleGroup[0]);
                RuleOrderStore ruleOrderStore = (RuleOrderStore) controller.presenter.orderStore;
                int newOrder = 0;
                // Groups use the same bottom-up scheme in steps of 2 and are saved one by one
                // through saveOrder.
                for (int i = ruleGroups.length - 1; i >= 0; --i) {
                    RuleGroup ruleGroup = ruleGroups[i];
                    if (ruleGroup.order != newOrder) {
                        ruleGroup.order = newOrder;
                        RuleOrderStore.saveOrder(ruleGroup);
                    }
                    newOrder += 2;
                }
                return;
        }
    }

    @Override
    public final void onSwipedItem(RecyclerHolder holder) {
        switch (mode) {
            case 0:
                int selectedPosition = holder.getPosition();
                RuleAdapter ruleAdapter = (RuleAdapter) adapter;
                RuleEntry selectedRule = (RuleEntry) ruleAdapter.rules.get(selectedPosition);
                RuleDialogCallback dialogCallback = ruleAdapter.presenter;
                // Swiping an UNMATCHED rule does nothing. Any other rule goes to the presenter,
                // just as menu deletion does.
                if (selectedRule.getType() != RuleType.UNMATCHED) {
                    dialogCallback.onRuleAction(selectedRule);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean onMoveItem(RecyclerHolder holder, RecyclerHolder holder2) {
        switch (mode) {
            case 0: {
                int fromPosition = holder.getPosition();
                int toPosition = holder2.getPosition();
                RuleAdapter ruleAdapter = (RuleAdapter) adapter;
                RuleEntry destinationRule = (RuleEntry) ruleAdapter.rules.get(toPosition);
                RuleEntry sourceRule = (RuleEntry) ruleAdapter.rules.get(fromPosition);
                // UNMATCHED rules neither move nor get displaced. The method still returns true in
                // that case.
                if (sourceRule.getType() != RuleType.UNMATCHED) {
                    RuleEntry targetRule = (RuleEntry) ruleAdapter.rules.get(toPosition);
                    if (targetRule.getType() != RuleType.UNMATCHED) {
                        ArrayList rules = ruleAdapter.rules;
                        // Remove-then-insert at toPosition matches the move reported to observers.
                        rules.add(toPosition, (RuleEntry) rules.remove(fromPosition));
                        ruleAdapter.observers.notifyMoved(fromPosition, toPosition);
                    }
                }
                return true;
            }
            default: {
                // Rows of different view types never swap.
                boolean sameType = holder.viewType == holder2.viewType;
                if (!sameType) {
                    return false;
                }
                int fromPosition = holder.getPosition();
                ScheduleAdapter categoryAdapter = (ScheduleAdapter) adapter;
                categoryAdapter.isItemMovable(fromPosition);
                // toPosition is read from the dragged holder, so the group is taken from the
                // dragged row and inserted at the target row's position.
                int toPosition = holder.getPosition();
                int secondaryTarget = holder2.getPosition();
                categoryAdapter.isItemMovable(toPosition);
                categoryAdapter.isItemMovable(secondaryTarget);
                RuleGroup ruleGroup = (RuleGroup) categoryAdapter.items.remove(toPosition);
                categoryAdapter.items.add(secondaryTarget, ruleGroup);
                categoryAdapter.observers.notifyMoved(toPosition, secondaryTarget);
                return true;
            }
        }
    }
}
