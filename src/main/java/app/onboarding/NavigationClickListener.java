/*
 * Carries out clicks from ButtonsFragment's two buttons. Ordinal 0 opens a store listing, first
 * through the market scheme pinned to the store app and, if no activity handles that, through a
 * web page. Any other ordinal reads the owner's fragmentInfo argument, maps it to one of two
 * MainFragment classes with a selected_tab index, and swaps that into fragment_container on the
 * back stack.
 */
package app.onboarding;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sytanex.prefixebloqueur.R;

public final class NavigationClickListener implements View.OnClickListener {
    public final ButtonsFragment owner;
    public final int ordinal;

    // 0 : fiche Play Store de la version Plus, sinon : navigation selon fragmentInfo
    public NavigationClickListener(ButtonsFragment owner, int ordinal) {
        this.ordinal = ordinal;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ButtonsFragment f = owner;

        switch (ordinal) {
            case 0:
                // Ouvre la fiche Play Store de la version Plus
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sytanex.prefixebloqueur_plus"));
                    // setPackage restricts the intent to the store app; when no activity can take
                    // it, startActivity throws ActivityNotFoundException and the catch falls back
                    // to the web page in any browser.
                    intent.setPackage("com.android.vending");
                    f.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    f.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.sytanex.prefixebloqueur_plus")));
                }
                break;
            default:
                // Navigation selon le fragment indiqué dans fragmentInfo
                Bundle arguments = f.getArguments();
                // Without arguments the click does nothing.
                if (arguments != null) {
                    String receivedText = arguments.getString("fragmentInfo");
                    Bundle args;
                    Fragment fragment = null;
                    // Five names map to two screens and a tab: StartFragment and PackagesFragment
                    // open app.ui2.MainFragment at tabs 0 and 1; BlockedFragment, ScheduleFragment
                    // and AllowedFragment open app.rules.MainFragment at tabs 0, 1 and 2. For
                    // example "AllowedFragment" yields app.rules.MainFragment with selected_tab 2.
                    switch (receivedText) {
                        case "StartFragment":
                            fragment = new app.ui2.MainFragment();
                            args = new Bundle();
                            args.putInt("selected_tab", 0);
                            fragment.setArguments(args);
                            break;
                        case "ScheduleFragment":
                            fragment = new app.rules.MainFragment();
                            args = new Bundle();
                            args.putInt("selected_tab", 1);
                            fragment.setArguments(args);
                            break;
                        case "BlockedFragment":
                            fragment = new app.rules.MainFragment();
                            args = new Bundle();
                            args.putInt("selected_tab", 0);
                            fragment.setArguments(args);
                            break;
                        case "PackagesFragment":
                            fragment = new app.ui2.MainFragment();
                            args = new Bundle();
                            args.putInt("selected_tab", 1);
                            fragment.setArguments(args);
                            break;
                        case "AllowedFragment":
                            fragment = new app.rules.MainFragment();
                            args = new Bundle();
                            args.putInt("selected_tab", 2);
                            fragment.setArguments(args);
                            break;
                    }
                    // An unmatched name leaves fragment null, so no transaction is made.
                    if (fragment != null) {
                        // Replaces the parent manager's fragment_container and adds to the back
                        // stack, so Back restores what was there before.
                        FragmentManager fragmentManager3 = f.getParentFragmentManager();
                        FragmentTransaction fragmentTransaction3 = fragmentManager3.beginTransaction();
                        fragmentTransaction3.replace(R.id.fragment_container, fragment);
                        fragmentTransaction3.addToBackStack(null);
                        fragmentTransaction3.commit();
                    }
                }
                break;
        }
    }
}
