/*
 * Builds the main screen. If onboarding is not done, it opens onboarding and returns no view.
 * Otherwise it inflates the drawer layout, sets up a non-swipeable pager with tabs, fills the
 * version, title and developer labels, and wires the menu and settings buttons. The public
 * drawerLayout, viewPager and tabLayout fields are read by the listeners created here, such as
 * DrawerClickListener, so they are assigned before those listeners are attached. Tab headers are
 * configured by WrapperHelper.configureTab through TabLayoutMediator.
 */
package app.ui2;

import com.sytanex.prefixebloqueur.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import com.google.android.material.tabs.TabLayoutMediator;
import app.core.WrapperHelper;
import app.util.AppUtils;
import appbase.BaseActivity;

public class MainFragment extends Fragment {

    public ViewPager2 viewPager;
    public DrawerLayout drawerLayout;
    public TabLayout tabLayout;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Vérification de l'onboarding
        if (!AppUtils.isOnboarded(requireContext())) {
            // No view is returned, so drawerLayout, viewPager and tabLayout stay null. The host
            // activity must be a BaseActivity or this cast throws.
            AppUtils.openOnboarding((BaseActivity) requireActivity());
            return null;
        }

        // Récupération de l'onglet demandé via Bundle
        Bundle bundle = getArguments();
        // Missing arguments and a missing key both give tab 0.
        int selectedTab = bundle != null ? bundle.getInt("selected_tab", 0) : 0;

        View view = inflater.inflate(R.layout.billing_chart_main_fragment, container, false);

        // Le layout principal : DrawerLayout
        drawerLayout = view.findViewById(R.id.drawerLayout);

        // Le menu de navigation
        NavigationView navigationView = view.findViewById(R.id.navigationView);
        viewPager = view.findViewById(R.id.viewPager_chart);
        MainPagerAdapter adapter = new MainPagerAdapter(getActivity(), 0);
        // The adapter must be set before TabLayoutMediator.attach below, which throws if the pager
        // has no adapter.
        viewPager.setAdapter(adapter);

        // With swiping off, pages change only through the tabs or setCurrentItem.
        viewPager.setUserInputEnabled(false); // désactive le swipe

        tabLayout = view.findViewById(R.id.tabLayout_chart);

        String versionName = AppUtils.getAppVersion();
        TextView versionText = view.findViewById(R.id.versionText);
        // Each label is filled only if the layout contains that view; when findViewById returns
        // null, the step is skipped instead of throwing.
        if (versionText != null) {
            versionText.setText(versionName);
        }

        String libel_doc = AppUtils.appTitle();
        TextView lib_doc = view.findViewById(R.id.lib_documentation);
        if (lib_doc != null) {
            lib_doc.setText(libel_doc);
        }

        String dev_name = AppUtils.getDeveloperName();
        TextView textView = view.findViewById(R.id.name_developer);
        if (textView != null) {
            textView.setText(dev_name);
        }

        // Liaison des onglets au ViewPager
        new TabLayoutMediator(tabLayout, viewPager, new WrapperHelper(this, 7)::configureTab).attach();

        // This is called after the mediator is attached, so the tab row also shows the requested
        // tab as selected.
        viewPager.setCurrentItem(selectedTab);

        // Clic icône hamburger
        ((ImageView) view.findViewById(R.id.btnMenu)).setOnClickListener(new DrawerClickListener(this, 0));

        // Clic bouton paramètres
        ((Button) view.findViewById(R.id.btnSettings)).setOnClickListener(new DrawerClickListener(this, 1));

        return view;
    }

}
