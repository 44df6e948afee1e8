package app.ui2;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.util.AppUtils;

/**
 * Mode 0 is used by the menu icon and mode 1 by the settings button.
 */
public final class DrawerClickListener implements View.OnClickListener {
	// 0 : bouton menu (tiroir), autre valeur : bouton paramètres
	public final int mode;
	public final MainFragment fragment;
	
	public DrawerClickListener(MainFragment pfhost, int pfBase)
	{
		mode = pfBase;
		fragment = pfhost;
	}
	
	
	@Override
	public void onClick(View pfvw)
	{
		switch (mode)
		{
			case 0:
				MainFragment pfhost = fragment;
				View pfdrawer = pfhost.drawerLayout.d(GravityCompat.START);
				// n is called only when d finds no view or DrawerLayout.j returns false for it.
				boolean pfisclosed = pfdrawer == null || !DrawerLayout.j(pfdrawer);
				if (pfisclosed)
				{
					pfhost.drawerLayout.n();
				}
				return;
			default:
				AppUtils.openSettings(fragment.requireContext());
				return;
		}
	}
}
