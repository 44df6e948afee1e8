/*
 * Builds the main screen. It has a drawer whose header shows the app name, version and developer
 * name. It also has a ViewPager2 of pages from MainPagerAdapter linked to a TabLayout, plus
 * buttons that open the drawer and the settings. Until onboarding is done, it opens onboarding
 * instead and returns no view. The page shown first comes from the "selected_tab" argument.
 */
package app.callfilter.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import appbase.BaseActivity;
import app.core.WrapperHelper;
import com.google.android.material.tabs.TabLayoutMediator;
import app.ui2.MainPagerAdapter;
import app.util.AppUtils;

import com.sytanex.prefixebloqueur.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

public class MainFragment extends Fragment {

    /**
     * Kept as a field so NavClickListener can open the drawer after onCreateView has run.
     */
    public DrawerLayout drawer;
    public ViewPager2 pager;
    public TabLayout tabs;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!AppUtils.isOnboarded(requireContext())) {
            AppUtils.openOnboarding((BaseActivity) requireActivity());
            // The fragment is left without a view; onboarding is shown instead and the rest of the
            // setup is skipped.
            return null;
        }

        // --- Lire l'onglet à afficher depuis les arguments ---
        int selectedTab = 0; // Onglet par défaut : 0
        if (getArguments() != null) {
            // A missing key also yields 0, the first page.
            selectedTab = getArguments().getInt("selected_tab", 0);
        }

        View v = inflater.inflate(R.layout.neo_main_fragment, container, false);

        drawer = v.findViewById(R.id.drawer_layout);
        NavigationView nav = v.findViewById(R.id.navigation_view);
        LinearLayout vue = (LinearLayout) nav.getHeaderView(0);

        pager = v.findViewById(R.id.view_pager);
        MainPagerAdapter adapter = new MainPagerAdapter(getActivity(), 1);
        pager.setAdapter(adapter);

        tabs = v.findViewById(R.id.tab_layout);

        String userPack = getContext().getPackageName();
        String app_name = AppUtils.getAppName(userPack);

        TextView app = v.findViewById(R.id.display_name);
        // findViewById returns null when the id is not in the inflated tree, so each header label
        // is set only if it exists.
        if (app != null) {
            app.setText(app_name);
        }

        // Récupérer et afficher la version
        String version = AppUtils.getAppVersion();
        TextView ver = v.findViewById(R.id.app_version);
        if (ver != null) {
            ver.setText(version);
        }

        String author = AppUtils.getDeveloperName();
        TextView auth = v.findViewById(R.id.app_author);
        if (auth != null) {
            auth.setText(author);
        }

        // --- Lier le TabLayout et le ViewPager et définir l'onglet actif ---
        new TabLayoutMediator(this.tabs, pager, new WrapperHelper(this, 9)::configureTab).attach();

        // Sélectionner l'onglet après la liaison
        pager.setCurrentItem(selectedTab);

        // Gestion du clic sur le bouton menu
        ImageView menuButton = v.findViewById(R.id.menu_button);
        // NavClickListener type 0 opens the drawer from the start edge, and only when it is
        // closed. The tab mediator above is attached before setCurrentItem so that the selected
        // tab follows the page.
        menuButton.setOnClickListener(new NavClickListener(this, 0));

        // Gestion du clic sur le bouton "Paramètres"
        Button settingsButton = v.findViewById(R.id.settings);
        // Any NavClickListener type other than 0 opens settings through AppUtils.openSettings.
        settingsButton.setOnClickListener(new NavClickListener(this, 1));

        return v;
    }
}
