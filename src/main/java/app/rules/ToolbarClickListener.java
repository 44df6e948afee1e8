/*
 * Handles header clicks on RuleListFragment, with action picking the branch, as
 * ActionClickListener does for RulesFragment. It toggles search and opens the options or filter
 * popup for MenuClickListener. It also shows the rule type dialog for DialogChoiceListener action
 * 1, toggles select-all, and shows or hides the premium card. Each branch reads the fragment's
 * view fields or adapter, so a click can only be handled once those are set.
 */
package app.rules;

import com.sytanex.prefixebloqueur.R;
import android.app.AlertDialog;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

public final class ToolbarClickListener implements View.OnClickListener {
    /**
     * 0 for search, 1 for the options menu, 2 for the filter menu, 3 for the type dialog, 4 for
     * select-all, and any other value for the premium card.
     */
    public final int action;
    public final RuleListFragment fragment;

    public ToolbarClickListener(RuleListFragment ruleListFragment, int action) {
        this.action = action;
        this.fragment = ruleListFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // When searchOpen is true, search is open. This click closes it, clears the text and shows
                // the other buttons again.
                boolean searchOpen = fragment.searchField.getVisibility() == View.VISIBLE;
                fragment.searchField.setVisibility(searchOpen ? View.GONE : View.VISIBLE);
                fragment.matchButton.setImageResource(searchOpen ? R.drawable.ic_search_close : R.drawable.ic_search);
                fragment.areaButton.setVisibility(searchOpen ? View.VISIBLE : View.GONE);
                fragment.indicatorCard.setVisibility(searchOpen ? View.VISIBLE : View.GONE);
                fragment.addButton.setVisibility(searchOpen ? View.VISIBLE : View.GONE);
                EditText editText = fragment.searchField;
                if (!searchOpen) {
                    editText.requestFocus();
                    return;
                } else {
                    editText.setText("");
                    return;
                }
            case 1:
                PopupMenu popupMenu = new PopupMenu(fragment.requireContext(), view);
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                // Same menu choice as on RulesFragment: the selection menu in selection mode,
                // otherwise the options menu with select hidden when the list is empty.
                if (fragment.adapter.selectionMode) {
                    menuInflater.inflate(R.menu.menu_rules_selection, popupMenu.getMenu());
                } else {
                    menuInflater.inflate(R.menu.menu_rules_options, popupMenu.getMenu());
                    if (fragment.adapter.getItemCount() == 0) {
                        popupMenu.getMenu().findItem(R.id.rules_menu_select).setVisible(false);
                    }
                }
                // The codes passed to MenuClickListener are the reverse of those in
                // MenuItemClickListener: 1 here for the options menu, 0 below for the filter menu.
                popupMenu.setOnMenuItemClickListener(new MenuClickListener(fragment, 1));
                popupMenu.show();
                return;
            case 2:
                PopupMenu filterMenu = new PopupMenu(fragment.requireContext(), view);
                filterMenu.getMenuInflater().inflate(R.menu.menu_rules_filter, filterMenu.getMenu());
                filterMenu.setOnMenuItemClickListener(new MenuClickListener(fragment, 0));
                filterMenu.show();
                return;
            case 3:
                String[] options = {"Numéro complet", "Préfixe", "Indicatif pays", "Dossier"};
                // Index 3 leads to the premium check in DialogChoiceListener action 1, whose
                // fallback screen is BlockedFragment.
                new AlertDialog.Builder(fragment.requireContext()).setTitle("Choisissez une option").setItems(options, new DialogChoiceListener(fragment, 1)).show();
                return;
            case 4:
                fragment.adapter.toggleSelectAll();
                // Unlike RulesFragment, the update after select-all runs through FragmentUpdater
                // action 2 on a new thread.
                new Thread(new FragmentUpdater(fragment, 2)).start();
                return;
            default:
                // When cardShown is true, the premium card is showing, and the click hides it and shows
                // the content. The animation pauses while the card is up and plays once it closes.
                boolean cardShown = fragment.premiumCard.getVisibility() == View.VISIBLE;
                fragment.premiumCard.setVisibility(cardShown ? View.GONE : View.VISIBLE);
                fragment.contentLayout.setVisibility(cardShown ? View.VISIBLE : View.GONE);
                fragment.premiumIcon.setImageResource(cardShown ? R.drawable.ic_expand_less : R.drawable.ic_expand_more);
                if (!cardShown) {
                    fragment.emptyAnimation.pauseAnimation();
                } else {
                    fragment.emptyAnimation.playAnimation();
                }
                // Called after each toggle, whichever way the card went, once both the card and
                // the animation are set.
                fragment.refreshEmptyState();
                return;
        }
    }
}
