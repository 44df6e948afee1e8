/*
 * Main-thread callback after a rule deletion, choosing its target by kind: kind 5 shows a toast on
 * the call detail, and every other kind forwards to the rule list.
 */
package app.tasks;

import android.widget.Toast;

import app.callfilter.ui.CallDetailFragment;
import ui.rules.RuleListHolder;
import ui.rules.ToastRunnable;

/**
 * Posted to the main thread once DbTask has deleted a rule. Kind 5 tells the call detail; kind 6
 * tells the country list, with the count of countries left.
 */
public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public CallbackRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5: {
                CallDetailFragment fragment = (CallDetailFragment) target;
                // No toast is shown while fragment.context is null.
                if (fragment.context != null) {
                    Toast.makeText(fragment.context, "Règle supprimée", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default:
                // The ToastRunnable runs at once on this thread rather than being posted again.
                new ToastRunnable(((RuleListHolder) target).adapterHolder, 3).run();
        }
    }
}
