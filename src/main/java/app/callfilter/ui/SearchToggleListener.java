/*
 * Toggles a search field open or closed, swapping the search icon between a magnifier and a close
 * icon. The first constructor sets mode 0 for CallLogFragment, which also hides moreButton and
 * clearIcon while searching and restores the full entries list on close. The second sets mode 1
 * for a screen with a CardView that is hidden while the field is open.
 */
package app.callfilter.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.sytanex.prefixebloqueur.R;

public final class SearchToggleListener implements View.OnClickListener {
    public final EditText searchField;
    public final ImageView searchIcon;
    public final ImageView clearIcon;
    public final int mode;
    public final Object owner;

    public SearchToggleListener(CallLogFragment owner, EditText searchField, ImageView searchIcon, ImageView clearIcon) {
        this.mode = 0;
        this.owner = owner;
        this.searchField = searchField;
        this.searchIcon = searchIcon;
        this.clearIcon = clearIcon;
    }

    public SearchToggleListener(EditText searchField, ImageView searchIcon,
                                ImageView clearIcon, CardView searchCard) {
        this.mode = 1;
        this.searchField = searchField;
        this.searchIcon = searchIcon;
        this.clearIcon = clearIcon;
        this.owner = searchCard;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                CallLogFragment callLogFragment = (CallLogFragment) owner;
                ImageView moreButton = callLogFragment.moreButton;
                // Anything but GONE, INVISIBLE included, counts as open here.
                boolean isSearchVisible = searchField.getVisibility() != View.GONE;
                if (isSearchVisible) {
                    searchField.setVisibility(View.GONE);
                    // Text is cleared before setCalls, so the full list is the final content even
                    // if the field's text watcher reacts to the empty text.
                    searchField.setText("");
                    callLogFragment.adapter.setCalls(callLogFragment.entries);
                    moreButton.setVisibility(View.VISIBLE);
                    clearIcon.setVisibility(View.VISIBLE);
                    searchIcon.setImageResource(R.drawable.magnifier);
                } else {
                    searchField.setVisibility(View.VISIBLE);
                    // Focus moves to the field so typing can start at once.
                    searchField.requestFocus();
                    moreButton.setVisibility(View.GONE);
                    clearIcon.setVisibility(View.GONE);
                    searchIcon.setImageResource(R.drawable.ic_close_vector);
                }
                break;
            }
            default: {
                // Here only VISIBLE counts as open, so an INVISIBLE field is treated as closed and
                // gets shown.
                boolean isVisible =
                        searchField.getVisibility() == View.VISIBLE;
                searchField.setVisibility(isVisible ? View.GONE : View.VISIBLE);
                searchIcon.setImageResource(
                        isVisible ? R.drawable.magnifier : R.drawable.ic_close_vector);
                clearIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                ((CardView) owner).setVisibility(isVisible
                        ? View.VISIBLE : View.GONE);

                // Opening gives the field focus; closing clears its text after hiding it.
                if (!isVisible) {
                    searchField.requestFocus();
                } else {
                    searchField.setText("");
                }
                break;
            }
        }
    }
}
