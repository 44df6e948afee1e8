/*
 * Handles three call log buttons by mode: 0 toggles select-all, 1 opens the filter popup, and any
 * other mode opens the main menu, whose resource depends on selection mode. Both popups send
 * clicks to MenuItemListener with the matching mode. All three modes read the adapter from the
 * owning CallLogFragment.
 */
package app.callfilter.ui;

import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

import com.sytanex.prefixebloqueur.R;

import entity.CallEntry;

import java.util.HashSet;

public final class SelectionClickListener implements View.OnClickListener {
    public final int mode;
    public final CallLogFragment owner;

    public SelectionClickListener(CallLogFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                CallLogFragment callLogFragment = this.owner;
                // When the selected count equals menuMode, the whole selection is cleared and
                // selection mode is left; otherwise every call is selected.
                if (callLogFragment.adapter.getSelectedCalls().size() == callLogFragment.menuMode) {
                    CallLogAdapter callLogAdapter = callLogFragment.adapter;
                    callLogAdapter.selectedPositions.clear();
                    callLogAdapter.setSelectionMode(false);
                    callLogAdapter.notifyDataSetChanged();
                    callLogAdapter.updateSelectionBar();
                } else {
                    CallLogAdapter callLogAdapter2 = callLogFragment.adapter;
                    if (!callLogAdapter2.selectionMode) {
                        callLogAdapter2.setSelectionMode(true);
                    }
                    // Positions are rebuilt from scratch and only CallEntry items are taken, so
                    // items [call, other, call] give {0, 2}. These are list indices, valid only
                    // while items keep that order.
                    HashSet hashSet = callLogAdapter2.selectedPositions;
                    hashSet.clear();
                    for (int i = 0; i < callLogAdapter2.getItemCount(); i++) {
                        if ((callLogAdapter2.items.get(i) instanceof CallEntry)) {
                            hashSet.add(Integer.valueOf(i));
                        }
                    }
                    // A full rebind makes every row redraw its checked state, and then the
                    // selection bar is refreshed.
                    callLogAdapter2.notifyDataSetChanged();
                    callLogAdapter2.updateSelectionBar();
                }
                break;
            }
            case 1: {
                Fragment fragment = this.owner;
                PopupMenu popupMenu = new PopupMenu(fragment.requireContext(), view);
                popupMenu.getMenuInflater().inflate(R.menu.call_log_select_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new MenuItemListener(fragment, 0));
                popupMenu.show();
                break;
            }
            default: {
                CallLogFragment callLogFragment2 = this.owner;
                PopupMenu popupMenu2 = new PopupMenu(callLogFragment2.requireContext(), view);
                MenuInflater menuInflater = popupMenu2.getMenuInflater();
                // The same MenuItemListener mode handles both menus and checks selection mode
                // again itself.
                if (callLogFragment2.adapter.selectionMode) {
                    menuInflater.inflate(R.menu.call_log_selection_menu, popupMenu2.getMenu());
                } else {
                    menuInflater.inflate(R.menu.call_log_menu, popupMenu2.getMenu());
                }
                popupMenu2.setOnMenuItemClickListener(new MenuItemListener(callLogFragment2, 1));
                popupMenu2.show();
                break;
            }
        }
    }
}
