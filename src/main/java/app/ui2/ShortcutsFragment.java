/*
 * Shared base for fragments that show a shortcut list. bindShortcuts finds the list and its
 * toggle, attaches ActionClickListener 3 and fires it twice. refreshItems rebuilds one row per
 * entry in items, each with a checkbox wired to CheckedChangeListener, and when collapsed each row
 * also gets ActionClickListener 4. refreshList writes the selected indexes to the shortcuts
 * preferences.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sytanex.prefixebloqueur.R;

import java.util.ArrayList;
import java.util.HashSet;

import app.ui.click.ActionClickListener;

/**
 * The shortcuts of the home page (OverviewFragment): collapsed, the selected shortcuts open their
 * screens; expanded, every shortcut has a box that selects it. ActionClickListener 3 toggles and
 * 4 opens a shortcut.
 */
public abstract class ShortcutsFragment extends Fragment {
    /**
     * Read by refreshItems and updateToggle, so it must hold the intended mode before either one
     * runs.
     */
    public boolean expanded;
    /**
     * Shared by the row listeners and refreshList. hideItems removes entries from this list in
     * place.
     */
    public final ArrayList<ItemState> items = new ArrayList<>();
    public LinearLayout shortcutsList;

    public void bindShortcuts(View root) {
        shortcutsList = root.findViewById(R.id.shortcuts_list);
        TextView toggle = root.findViewById(R.id.shortcuts_toggle);
        ActionClickListener toggleListener = new ActionClickListener(this, toggle, 3);
        toggle.setOnClickListener(toggleListener);
        // Expanding reads the saved selection; collapsing then keeps the selected shortcuts.
        toggleListener.onClick(toggle);
        toggleListener.onClick(toggle);
    }

    /**
     * Keeps only the selected shortcuts.
     */
    public void hideItems() {
        // Unselected items are removed from the list itself, so they come back only if items is
        // filled again.
        items.removeIf(item -> !item.selected);
    }

    public void refreshItems() {
        // Rows are rebuilt from scratch on each call, so listeners on earlier rows are discarded
        // along with their views.
        shortcutsList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (ItemState item : items) {
            // item.position is used as the drawable resource id for the icon.
            View row = inflater.inflate(R.layout.shortcut_item, shortcutsList, false);
            ((ImageView) row.findViewById(R.id.shortcut_icon)).setImageResource(item.position);
            ((TextView) row.findViewById(R.id.shortcut_label)).setText(item.label);
            CheckBox box = row.findViewById(R.id.shortcut_check);
            box.setVisibility(expanded ? View.VISIBLE : View.GONE);
            box.setChecked(item.selected);
            // The listener is attached after setChecked, so restoring the saved state does not
            // fire it. Hidden boxes get a listener too.
            box.setOnCheckedChangeListener(new CheckedChangeListener(this, item, 0));
            if (!expanded) {
                row.setOnClickListener(new ActionClickListener(this, item, 4));
            }
            shortcutsList.addView(row);
        }
    }

    /**
     * The toggle names what a click does next; an expanded list shows every shortcut.
     */
    public void updateToggle(View toggle) {
        ((TextView) toggle).setText(expanded ? "Terminer" : "Modifier les raccourcis");
        if (expanded) {
            refreshItems();
        }
    }

    /**
     * Saves which shortcuts are selected.
     */
    public void refreshList() {
        HashSet<String> ids = new HashSet<>();
        for (ItemState item : items) {
            if (item.selected) {
                // Each selected item's index is stored as text. For example, selected indexes 0
                // and 3 give the set "0" and "3".
                ids.add(String.valueOf(item.index));
            }
        }
        // A fresh set is put on every call, replacing the stored one, and apply writes it in the
        // background.
        requireContext().getSharedPreferences("shortcuts", Context.MODE_PRIVATE).edit()
                .putStringSet("selected_shortcuts", ids).apply();
    }
}
