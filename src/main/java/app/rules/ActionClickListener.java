package app.rules;

import com.sytanex.prefixebloqueur.R;
import android.app.AlertDialog;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

/**
 * One listener class serves several RulesFragment buttons. action 0 is the filter button, 1 the
 * search toggle, 2 more, 3 add, and any other value select all.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final RulesFragment fragment;

    public ActionClickListener(RulesFragment rulesFragment, int i) {
        this.action = i;
        this.fragment = rulesFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                RulesFragment rulesFragment = this.fragment;
                PopupMenu popupMenu = new PopupMenu(rulesFragment.requireContext(), view);
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                if (rulesFragment.adapter.selectionMode) {
                    menuInflater.inflate(R.menu.menu_rules_options_empty, popupMenu.getMenu());
                } else {
                    menuInflater.inflate(R.menu.menu_rules_options, popupMenu.getMenu());
                    // With no rows, the item that enters selection mode is hidden, because there
                    // is nothing to select.
                    if (rulesFragment.adapter.getItemCount() == 0) {
                        popupMenu.getMenu().findItem(R.id.rules_menu_select).setVisible(false);
                    }
                }
                popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(rulesFragment, 0));
                popupMenu.show();
                return;
            case 1:
                RulesFragment rulesFragment2 = this.fragment;
                // 0 is View.VISIBLE. When z is true, search is open and this click closes it,
                // showing the other controls again.
                boolean z = rulesFragment2.searchInput.getVisibility() == 0;
                rulesFragment2.searchInput.setVisibility(z ? 8 : 0);
                rulesFragment2.searchToggle.setImageResource(z ? R.drawable.ic_search_close : R.drawable.ic_search);
                rulesFragment2.moreButton.setVisibility(z ? 0 : 8);
                rulesFragment2.addCard.setVisibility(z ? 0 : 8);
                rulesFragment2.filterButton.setVisibility(z ? 0 : 8);
                EditText editText = rulesFragment2.searchInput;
                if (!z) {
                    editText.requestFocus();
                    return;
                } else {
                    // Closing clears the query so the next open starts empty.
                    editText.setText("");
                    return;
                }
            case 2:
                RulesFragment rulesFragment3 = this.fragment;
                PopupMenu popupMenu2 = new PopupMenu(rulesFragment3.requireContext(), view);
                popupMenu2.getMenuInflater().inflate(R.menu.menu_rules_filter, popupMenu2.getMenu());
                popupMenu2.setOnMenuItemClickListener(new MenuItemClickListener(rulesFragment3, 1));
                popupMenu2.show();
                return;
            case 3:
                RulesFragment rulesFragment4 = this.fragment;
                // Item order matters. DialogChoiceListener maps index 0, 1 and 2 to rule types and
                // any other index to the folder path.
                String[] strArr = {"Numéro complet", "Préfixe", "Indicatif pays", "Dossier"};
                new AlertDialog.Builder(rulesFragment4.requireContext()).setTitle("Choisissez une option").setItems(strArr, new DialogChoiceListener(rulesFragment4, 0)).show();
                return;
            default:
                RulesFragment rulesFragment5 = this.fragment;
                rulesFragment5.adapter.toggleSelectAll();
                // Counting runs here on the UI thread, which alone changes the selection.
                new RefreshRunnable(rulesFragment5, 2).run();
                return;
        }
    }
}
