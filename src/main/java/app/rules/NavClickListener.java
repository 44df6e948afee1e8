/*
 * Handles the two buttons that MainFragment wires up, holding the fragment so that a click can
 * reach its drawer and context.
 */
package app.rules;

import com.sytanex.prefixebloqueur.R;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.util.AppUtils;

/**
 * kind 0 opens the start drawer (the navigation view) unless it is open. Any other kind runs
 * AppUtils.openSettings.
 */
public final class NavClickListener implements View.OnClickListener {
   public final int kind;
   public final MainFragment fragment;

   public NavClickListener(MainFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View v) {
      switch (this.kind) {
         case 0:
            MainFragment fragment = this.fragment;
            // Requires onCreateView to have set fragment.drawer; if the navigation view is
            // missing, the drawer is opened without the check.
            View drawerToggle = fragment.drawer.findViewById(R.id.navigation_view);
            boolean openConditionMet;
            if (drawerToggle != null) {
               openConditionMet = !fragment.drawer.isDrawerOpen(drawerToggle);
            } else openConditionMet = true;
            // A tap on an already open drawer therefore does nothing.
            if (openConditionMet) fragment.drawer.openDrawer(GravityCompat.START);
            return;
         default:
            // Needs the fragment to be attached, or requireContext throws IllegalStateException.
            AppUtils.openSettings(this.fragment.requireContext());
            return;
      }
   }
}
