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
				// openDrawer is called only while the start drawer is closed.
				boolean pfisclosed = !pfhost.drawerLayout.isDrawerOpen(GravityCompat.START);
				if (pfisclosed)
				{
					pfhost.drawerLayout.openDrawer(GravityCompat.START);
				}
				return;
			default:
				AppUtils.openSettings(fragment.requireContext());
				return;
		}
	}
}
