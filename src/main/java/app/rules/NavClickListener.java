package app.rules;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.util.AppUtils;

/**
 * kind 0 calls drawer.n() unless drawer.d(Gravity.START) returns a view for which DrawerLayout.j
 * is true. Any other kind runs AppUtils.runButtonAction.
 */
public final class NavClickListener implements View.OnClickListener {
   public final int kind;
   public final MainFragment fragment;

   public NavClickListener(MainFragment fragment, int someInt) {
      this.kind = someInt;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View v) {
      int someInt = this.kind;
      switch (someInt) {
         case 0:
            MainFragment fragment = this.fragment;
            View drawerToggle = fragment.drawer.d(8388611);
            boolean openConditionMet;
            if (drawerToggle != null) {
               openConditionMet = !DrawerLayout.j(drawerToggle);
            } else openConditionMet = true;
            if (openConditionMet) fragment.drawer.n();
            return;
         default:
            AppUtils.runButtonAction(this.fragment.requireContext());
            return;
      }
   }
}
