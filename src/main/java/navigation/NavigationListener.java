/*
 * Maps each bottom-bar item to a new fragment of that section and asks the activity to show it.
 */
package navigation;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sytanex.prefixebloqueur.R;
import com.sytanex.prefixebloqueur.ui.HomeActivity;

/**
 * The bottom bar: each item shows its section's MainFragment in the activity's container.
 */
public final class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final HomeActivity activity;
    public final int kind;

    public NavigationListener(HomeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // A new fragment is made on every selection; none is reused.
        Fragment fragment;
        int itemId = item.getItemId();
        if (itemId == R.id.nav_calls) {
            fragment = new app.callfilter.ui.MainFragment();
        } else if (itemId == R.id.nav_rules) {
            fragment = new app.rules.MainFragment();
        } else {
            // Any id other than nav_calls or nav_rules falls through to this section.
            fragment = new app.ui2.MainFragment();
        }
        activity.showFragment(fragment);
        // Returning true lets the bar mark the tapped item as selected.
        return true;
    }
}
