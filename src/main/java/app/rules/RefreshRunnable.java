/*
 * Refreshes RulesFragment's header after adapter events. Action 0 runs as the adapter's
 * onDataChanged, action 1 as onSelectionChanged, and any other value recounts the selection. Cases
 * 0 and 1 end by running the recount directly on the same thread, so the count text follows each
 * of them.
 */
package app.rules;

import android.view.View;

import java.util.Iterator;

import app.task.BackgroundTask;

public final class RefreshRunnable implements Runnable {
    public final int action;
    public final RulesFragment fragment;

    public RefreshRunnable(RulesFragment rulesFragment, int action) {
        this.action = action;
        this.fragment = rulesFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int selectionVisibility = View.VISIBLE;
        // selectionVisibility and normalVisibility hold the visibility of each group of controls.
        int normalVisibility = View.GONE;
        switch (this.action) {
            case 0:
                RulesFragment rulesFragment = this.fragment;
                // A data change ends selection mode and sets the options listener on filterButton
                // again.
                rulesFragment.adapter.setSelectionMode(false);
                rulesFragment.filterButton.setOnClickListener(new ActionClickListener(rulesFragment, 0));
                new RefreshRunnable(rulesFragment, 2).run();
                return;
            case 1:
                fragment.filterButton.setEnabled(true);
                boolean selectionMode = fragment.adapter.selectionMode;
                // Trace: in selection mode, normalVisibility stays GONE and selectionVisibility
                // stays VISIBLE, so the close button and count show. Outside selection mode the
                // two values swap.
                if (!selectionMode) {
                    normalVisibility = View.VISIBLE;
                }
                fragment.searchToggle.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
                fragment.moreButton.setVisibility(normalVisibility);
                fragment.addCard.setVisibility(normalVisibility);
                if (!selectionMode) {
                    selectionVisibility = View.GONE;
                }
                fragment.closeButton.setVisibility(selectionVisibility);
                fragment.countView.setVisibility(selectionVisibility);
                new RefreshRunnable(fragment, 2).run();
                return;
            default:
                // Counts the selected rules by walking the iterator rather than calling size. With
                // 3 selected rules the text becomes "3 règle(s)", which is set through
                // BackgroundTask action 17.
                Iterator it = fragment.adapter.getSelectedRules().iterator();
                int count = 0;
                while (it.hasNext()) {
                    it.next();
                    count++;
                }
                // This case runs on the UI thread, which alone changes the selection, so the
                // text update handed to it runs at once.
                fragment.requireActivity().runOnUiThread(new BackgroundTask(fragment, count + " règle(s)", 17));
                return;
        }
    }
}
