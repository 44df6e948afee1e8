/*
 * Reacts to a change in a SearchView's query text. It stores the new text and passes on whether
 * the text is empty. It then sets which of two child views is visible and calls the view's own
 * refresh steps s and v.
 */
package app.callfilter.ui;

import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;

/**
 * The library-internal role SearchTextWatcher held in the first commit: its default kind, AppCompat
 * SearchView's own query watcher under obfuscated names. Nothing in the app reaches it, so this
 * file stays out of the build; SearchTextWatcher.java keeps the app's roles.
 */
final class SearchTextWatcherLibraryRoles {
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.kind) {
            default: {
                // Any kind other than 0 to 4 ends up here, so target must then be a SearchView.
                SearchView searchView = (SearchView) this.target;
                // f0 keeps the current text, so the emptiness test and later calls use the same
                // text.
                searchView.f0 = searchView.w.getText();
                boolean isEmpty = TextUtils.isEmpty(searchView.f0);
                searchView.w(!isEmpty);
                // 8 is View.GONE and 0 is View.VISIBLE. With e0 true, U false and empty text, B is
                // hidden and D is shown. In every other case D is hidden and B is left as it is.
                int visibility = 8;
                if (searchView.e0 && !searchView.U && isEmpty) {
                    searchView.B.setVisibility(8);
                    visibility = 0;
                }
                searchView.D.setVisibility(visibility);
                searchView.s();
                searchView.v();
                charSequence.toString();
                return;
            }
        }
    }
}
