package app.rules;

import java.util.Iterator;

import app.task.BackgroundTask;

/**
 * action 0 resets after a data change, 1 syncs the toolbar with selection mode, and any other
 * value recounts the selection.
 */
public final class RefreshRunnable implements Runnable {
    public final int action;
    public final RulesFragment fragment;

    public RefreshRunnable(RulesFragment rulesFragment, int i) {
        this.action = i;
        this.fragment = rulesFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = 0;
        // i and i2 hold visibility values: 0 is View.VISIBLE and 8 is View.GONE.
        int i2 = 8;
        switch (this.action) {
            case 0:
                RulesFragment rulesFragment = this.fragment;
                rulesFragment.adapter.setSelectionMode(false);
                rulesFragment.filterButton.setOnClickListener(new ActionClickListener(rulesFragment, 0));
                new RefreshRunnable(rulesFragment, 2).run();
                return;
            case 1:
                RulesFragment rulesFragment2 = this.fragment;
                rulesFragment2.filterButton.setEnabled(true);
                boolean z = rulesFragment2.adapter.selectionMode;
                // In selection mode, search, more and add are hidden while close and count are
                // shown. Outside selection mode it is the reverse.
                if (!z) {
                    i2 = 0;
                }
                rulesFragment2.searchToggle.setVisibility(z ? 8 : 0);
                rulesFragment2.moreButton.setVisibility(i2);
                rulesFragment2.addCard.setVisibility(i2);
                if (!z) {
                    i = 8;
                }
                rulesFragment2.closeButton.setVisibility(i);
                rulesFragment2.countView.setVisibility(i);
                new RefreshRunnable(rulesFragment2, 2).run();
                return;
            default:
                RulesFragment rulesFragment3 = this.fragment;
                // Counts by iterating, so getSelectedRules only needs to return something
                // iterable. For example, three selected rules give 3.
                Iterator it = rulesFragment3.adapter.getSelectedRules().iterator();
                int i3 = 0;
                while (it.hasNext()) {
                    it.next();
                    i3++;
                }
                // This case runs on the UI thread, which alone changes the selection, so the
                // text update handed to it runs at once.
                rulesFragment3.requireActivity().runOnUiThread(new BackgroundTask(rulesFragment3, i3 + " règle(s)", 17));
                return;
        }
    }
}
