/*
 * Handles clicks on the controls in RulesFragment's header. The action value matches the view it
 * is set on in RulesFragment: 0 for filterButton, 1 for searchToggle, 2 for moreButton, 3 for
 * addCard, and any other value, such as 4 for closeButton. Popups and the dialog it opens pass the
 * user's choice on to MenuItemClickListener or DialogChoiceListener, each built with the same
 * fragment. The select-all path updates the count through RefreshRunnable. Every branch reads and
 * writes the fragment's view fields, so a click can only be handled after onViewCreated has set
 * them.
 */
package app.rules;

import com.sytanex.prefixebloqueur.R;
import android.app.AlertDialog;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick; any value other than 0 to 3 falls through to select-all.
     */
    public final int action;
    public final RulesFragment fragment;

    public ActionClickListener(RulesFragment rulesFragment, int action) {
        this.action = action;
        this.fragment = rulesFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                RulesFragment rulesFragment = this.fragment;
                PopupMenu popupMenu = new PopupMenu(rulesFragment.requireContext(), view);
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                // The menu depends on the adapter's current mode. In selection mode only the
                // selection menu shows. Otherwise the options menu shows, with its select item
                // hidden when the list has no rows, so selection can't start on an empty list.
                if (rulesFragment.adapter.selectionMode) {
                    menuInflater.inflate(R.menu.menu_rules_selection, popupMenu.getMenu());
                } else {
                    menuInflater.inflate(R.menu.menu_rules_options, popupMenu.getMenu());
                    if (rulesFragment.adapter.getItemCount() == 0) {
                        popupMenu.getMenu().findItem(R.id.rules_menu_select).setVisible(false);
                    }
                }
                // Both menus go to MenuItemClickListener action 0, which tells their items apart
                // by id.
                popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(rulesFragment, 0));
                popupMenu.show();
                return;
            case 1:
                // When searchOpen is true, search is open and this click closes it,
                // showing the other controls again.
                boolean searchOpen = fragment.searchInput.getVisibility() == View.VISIBLE;
                fragment.searchInput.setVisibility(searchOpen ? View.GONE : View.VISIBLE);
                fragment.searchToggle.setImageResource(searchOpen ? R.drawable.ic_search_close : R.drawable.ic_search);
                fragment.moreButton.setVisibility(searchOpen ? View.VISIBLE : View.GONE);
                fragment.addCard.setVisibility(searchOpen ? View.VISIBLE : View.GONE);
                fragment.filterButton.setVisibility(searchOpen ? View.VISIBLE : View.GONE);
                EditText editText = fragment.searchInput;
                if (!searchOpen) {
                    editText.requestFocus();
                    return;
                } else {
                    editText.setText("");
                    return;
                }
            case 2:
                PopupMenu filterMenu = new PopupMenu(fragment.requireContext(), view);
                filterMenu.getMenuInflater().inflate(R.menu.menu_rules_filter, filterMenu.getMenu());
                // Filter items go to MenuItemClickListener's other branch, which changes the list
                // the adapter observes.
                filterMenu.setOnMenuItemClickListener(new MenuItemClickListener(fragment, 1));
                filterMenu.show();
                return;
            case 3:
                String[] options = {"Numéro complet", "Préfixe", "Indicatif pays", "Dossier"};
                // The dialog index follows the order of options. DialogChoiceListener action 0
                // maps 0, 1 and 2 to rule types and handles 3, the folder entry, on its own path.
                new AlertDialog.Builder(fragment.requireContext()).setTitle("Choisissez une option").setItems(options, new DialogChoiceListener(fragment, 0)).show();
                return;
            default:
                fragment.adapter.toggleSelectAll();
                // Counting runs here on the UI thread, which alone changes the selection.
                new RefreshRunnable(fragment, 2).run();
                return;
        }
    }
}
