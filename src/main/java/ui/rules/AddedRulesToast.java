/*
 * Shows a long toast summing up an import, adding French plural endings only when a count is above
 * one.
 */
package ui.rules;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

/** @noinspection ALL*/
public final class AddedRulesToast implements Runnable {

    public final ImportRulesFragment fragment;
    public final int addedCount;
    public final int skippedCount;

    public AddedRulesToast(ImportRulesFragment fragment, int addedCount, int skippedCount) {
        this.fragment = fragment;
        this.addedCount = addedCount;
        this.skippedCount = skippedCount;
    }

    @Override
    public final void run() {
        Fragment fragment = this.fragment;
        StringBuilder builder = new StringBuilder();
        int added = this.addedCount;
        // For example, 1 added gives '1 règle ajoutée avec succès', and 0 added also stays
        // singular.
        String message = builder.append(added).append(" règle").append(added > 1 ? "s" : "").append(" ajoutée")
                .append(added > 1 ? "s" : "").append(" avec succès").toString();
        int skipped = this.skippedCount;
        // The ignored part is appended only when skipped is positive; 3 added and 2 skipped give
        // '3 règles ajoutées avec succès, 2 ignorées car déjà existantes'.
        String text = skipped > 0
                ? new StringBuilder().append(message).append(", ").append(skipped).append(" ignorée").append(skipped > 1 ? "s" : "")
                .append(" car déjà existante").append(skipped > 1 ? "s" : "").toString() : message;
        Toast.makeText(fragment.requireContext(), text, Toast.LENGTH_LONG).show();
    }
}
