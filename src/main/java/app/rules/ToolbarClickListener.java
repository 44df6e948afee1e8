package app.rules;

import com.sytanex.prefixebloqueur.R;
import android.app.AlertDialog;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

/**
 * Toolbar buttons for RuleListFragment. action 0 is search, 1 the filter menu, 2 the more menu, 3
 * add, 4 select all, and any other value the premium card.
 */
public final class ToolbarClickListener implements View.OnClickListener {
    public final int action;
    public final RuleListFragment fragment;

    public ToolbarClickListener(RuleListFragment ruleListFragment, int i) {
        this.action = i;
        this.fragment = ruleListFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                RuleListFragment ruleListFragment = this.fragment;
                // When z is true, search is open. This click closes it, clears the text and shows
                // the other buttons again.
                boolean z = ruleListFragment.searchField.getVisibility() == 0;
                ruleListFragment.searchField.setVisibility(z ? 8 : 0);
                ruleListFragment.matchButton.setImageResource(z ? R.drawable.ic_search_close : R.drawable.ic_search);
                ruleListFragment.areaButton.setVisibility(z ? 0 : 8);
                ruleListFragment.indicatorCard.setVisibility(z ? 0 : 8);
                ruleListFragment.addButton.setVisibility(z ? 0 : 8);
                EditText editText = ruleListFragment.searchField;
                if (!z) {
                    editText.requestFocus();
                    return;
                } else {
                    editText.setText("");
                    return;
                }
            case 1:
                RuleListFragment ruleListFragment2 = this.fragment;
                PopupMenu popupMenu = new PopupMenu(ruleListFragment2.requireContext(), view);
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                if (ruleListFragment2.adapter.selectionMode) {
                    menuInflater.inflate(R.menu.menu_rules_options_empty, popupMenu.getMenu());
                } else {
                    menuInflater.inflate(R.menu.menu_rules_options, popupMenu.getMenu());
                    // Hidden while the list is empty, because there is nothing to select.
                    if (ruleListFragment2.adapter.getItemCount() == 0) {
                        popupMenu.getMenu().findItem(R.id.rules_menu_select).setVisible(false);
                    }
                }
                // The popup codes are swapped compared with RulesFragment: this menu uses
                // MenuClickListener 1 and the more menu uses 0.
                popupMenu.setOnMenuItemClickListener(new MenuClickListener(ruleListFragment2, 1));
                popupMenu.show();
                return;
            case 2:
                RuleListFragment ruleListFragment3 = this.fragment;
                PopupMenu popupMenu2 = new PopupMenu(ruleListFragment3.requireContext(), view);
                popupMenu2.getMenuInflater().inflate(R.menu.menu_rules_filter, popupMenu2.getMenu());
                popupMenu2.setOnMenuItemClickListener(new MenuClickListener(ruleListFragment3, 0));
                popupMenu2.show();
                return;
            case 3:
                RuleListFragment ruleListFragment4 = this.fragment;
                String[] strArr = {"Numéro complet", "Préfixe", "Indicatif pays", "Dossier"};
                // Same four items as in RulesFragment; DialogChoiceListener action 1 maps them by
                // index.
                new AlertDialog.Builder(ruleListFragment4.requireContext()).setTitle("Choisissez une option").setItems(strArr, new DialogChoiceListener(ruleListFragment4, 1)).show();
                return;
            case 4:
                RuleListFragment ruleListFragment6 = this.fragment;
                ruleListFragment6.adapter.toggleSelectAll();
                new Thread(new FragmentUpdater(ruleListFragment6, 2)).start();
                return;
            default:
                RuleListFragment ruleListFragment5 = this.fragment;
                // When z2 is true, the premium card is showing, and the click hides it and shows
                // the content. The animation pauses while the card is up and plays once it closes.
                boolean z2 = ruleListFragment5.premiumCard.getVisibility() == 0;
                ruleListFragment5.premiumCard.setVisibility(z2 ? 8 : 0);
                ruleListFragment5.contentLayout.setVisibility(z2 ? 0 : 8);
                ruleListFragment5.premiumIcon.setImageResource(z2 ? R.drawable.ic_expand_less : R.drawable.ic_expand_more);
                if (!z2) {
                    ruleListFragment5.emptyAnimation.pauseAnimation();
                } else {
                    ruleListFragment5.emptyAnimation.playAnimation();
                }
                // The empty state is refreshed after every toggle because content visibility has
                // just changed.
                ruleListFragment5.refreshEmptyState();
                return;
        }
    }
}
