/*
 * Handles MainFragment's two navigation buttons: type 0 opens the side drawer from the start edge,
 * and any other type opens settings. It reads MainFragment.drawer, which is set in onCreateView.
 */
package app.callfilter.ui;

import android.view.View;

import androidx.core.view.GravityCompat;

import app.util.AppUtils;

public final class NavClickListener implements View.OnClickListener {

    public final int type;
    public final MainFragment fragment;

    public NavClickListener(MainFragment fragment, int id) {
        this.type = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                if (!this.fragment.drawer.isDrawerOpen(GravityCompat.START)) {
                    this.fragment.drawer.openDrawer(GravityCompat.START);
                }
                break;
            default:
                AppUtils.openSettings(fragment.requireContext());
                break;
        }
    }
}
