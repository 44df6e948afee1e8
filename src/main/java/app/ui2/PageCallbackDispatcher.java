/*
 * Forwards ViewPager2 page selections by kind; only kind 0 acts, and every other kind ignores the
 * selection.
 */
package app.ui2;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Kind 0 wraps an OverviewFragment: it saves the selected chart page.
 */
public class PageCallbackDispatcher extends ViewPager2.OnPageChangeCallback {

    public final int kind;
    public final Object delegate;

    public PageCallbackDispatcher(@NonNull Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public void onPageSelected(int position) {

        switch (this.kind) {

            case 0:

                OverviewFragment overviewFragment = (OverviewFragment) this.delegate;

                SharedPreferences prefs = overviewFragment.prefs;
                // apply updates the in-memory preferences at once and writes to disk later, so
                // anything reading prefs in onTabChanged already sees the new index.
                prefs.edit().putInt("viewpager_index", position).apply();
                overviewFragment.onTabChanged();
                return;

            default:

                return;
        }
    }
}
