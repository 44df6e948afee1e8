/*
 * Handles a click in the rule editor by mode. Mode 0 and any unknown mode refresh the editor, mode
 * 1 opens a sort menu, and mode 2 checks every unchecked country.
 */
package ui.rules;

import app.callfilter.ui.MenuItemListener;

import enums.RuleAction;

import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import java.util.ArrayList;

/** @noinspection ALL*/
public final class ViewClickListener implements View.OnClickListener {

    public final int mode;

    public final RuleAdapterHolder editor;

    public ViewClickListener(RuleAdapterHolder editor, int mode) {
        this.mode = mode;
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        RuleAdapterHolder editor = this.editor;
        switch (this.mode) {
            case 0 ->  editor.refresh();
            case 1 -> {
                PopupMenu popup = new PopupMenu(editor.requireContext(), view);
                popup.getMenu().add("Nom A → Z");
                popup.getMenu().add("Nom Z → A");
                popup.getMenu().add("Indicatif ↑");
                popup.getMenu().add("Indicatif ↓");

                popup.setOnMenuItemClickListener(new MenuItemListener(editor, 2));
                popup.show();
            }
            case 2 -> {
                    // 1. Cocher tous les indicatifs non cochés
                int added = 0;
                for (CountryEntry item : (ArrayList<CountryEntry>) editor.countries) {
                    if (!item.selected) {
                        item.selected = true;
                        // For example, 10 entries with 7 already checked call addRule 3 times and
                        // show '3 règle(s) ajoutée(s)'.
                        RuleAction selectedAction = RuleAction.valueOf(editor.actionName);
                        editor.addRule(item.dialCode, selectedAction);
                        added++;
                    }
                }

                // 2. Afficher le résultat
                if (added > 0) {
                    Toast.makeText(editor.context, added + " règle(s) ajoutée(s)", Toast.LENGTH_SHORT).show();
                }
                // Runs even when nothing was added, so the icons always redraw from the current
                // flags.
                editor.adapter.notifyDataSetChanged();
            }
            default ->  editor.refresh();
        }
    }
}
