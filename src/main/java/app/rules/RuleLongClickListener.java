/*
 * On a long press, enters selection mode if it is off. If it is already on and at least one rule
 * is selected, it starts a system drag of the pressed row with a DragShadow. It always returns
 * true, consuming the press.
 */
package app.rules;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public final class RuleLongClickListener implements View.OnLongClickListener {

    public final RuleAdapter adapter;
    public final RuleHolder holder;

    public RuleLongClickListener(RuleAdapter adapter, RuleHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        RuleAdapter adapter = this.adapter;
        // The first long press only switches the mode, which also clears the selection, so no drag
        // can start from it.
        if (!adapter.selectionMode) {
            adapter.setSelectionMode(true);
        } else {
            ArrayList selectedRules = new ArrayList();
            Iterator iterator = adapter.selectedPositions.iterator();
            while (iterator.hasNext()) {
                int index = ((Integer) iterator.next()).intValue();
                selectedRules.add(adapter.rules.get(index));
            }

            if (!selectedRules.isEmpty()) {
                RuleHolder ruleHolder = this.holder;
                DragShadow dragShadow = new DragShadow(ruleHolder.itemView);
                // The drag carries no ClipData or local state, only the shadow.
                ruleHolder.itemView.startDragAndDrop(null, dragShadow, null, 0);
            }
        }
        return true;
    }
}
