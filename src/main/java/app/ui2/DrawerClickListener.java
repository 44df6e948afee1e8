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
	
	public DrawerClickListener(MainFragment fragment, int mode)
	{
		this.mode = mode;
		this.fragment = fragment;
	}
	
	
	@Override
	public void onClick(View view)
	{
		switch (mode)
		{
			case 0:
				// openDrawer is called only while the start drawer is closed.
				if (!fragment.drawerLayout.isDrawerOpen(GravityCompat.START))
				{
					fragment.drawerLayout.openDrawer(GravityCompat.START);
				}
				return;
			default:
				AppUtils.openSettings(fragment.requireContext());
				return;
		}
	}
}
