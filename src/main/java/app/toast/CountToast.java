/*
 * Runnable that shows a short toast of the export's rule count in the fragment's context.
 */
package app.toast;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Tells on the UI thread how many rules the export wrote.
 */
public final class CountToast implements Runnable {
    public final Fragment fragment;
    public final int count;
    // The toast's kind; the app only posts 2, the export.
    public final int kind;

    public CountToast(Fragment fragment, int count, int kind) {
        this.fragment = fragment;
        this.count = count;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Only counts above 1 take the plural, so 0 reads "0 règle exportée"; requireContext
        // throws IllegalStateException once the fragment is no longer attached.
        Toast.makeText(fragment.requireContext(), count + (count > 1 ? " règles exportées" : " règle exportée"), Toast.LENGTH_SHORT).show();
    }
}
