/*
 * Builds the main rules screen: a two-page ViewPager2 linked to tabs, a navigation drawer whose
 * header texts come from AppUtils, and buttons that open the drawer or the settings screen. Users
 * who have not finished onboarding are sent to onboarding instead and get no view.
 */
package app.rules;

import com.sytanex.prefixebloqueur.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import app.core.WrapperHelper;
import app.ui2.MainPagerAdapter;
import app.util.AppUtils;

import appbase.BaseActivity;

import com.google.android.material.tabs.TabLayoutMediator;

public class MainFragment extends Fragment {
   public ViewPager2 pager;
   public TabLayout tabs;
   public DrawerLayout drawer;

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      if (!AppUtils.isOnboarded(this.requireContext())) {
         AppUtils.openOnboarding((BaseActivity) this.requireActivity());
         // Returning null leaves the fragment without a view while onboarding is opened.
         return null;
      }

      Bundle arguments = this.getArguments();
      // selected_tab picks the starting page; with no arguments or no such key, the start page is
      // 0.
      int selectedTab = arguments != null ? arguments.getInt("selected_tab", 0) : 0;
      View view = inflater.inflate(R.layout.fragment_rules_main, container, false);

      this.drawer = view.findViewById(R.id.drawer_layout);
      NavigationView navigationView = view.findViewById(R.id.navigation_view);
      LinearLayout header = (LinearLayout) navigationView.getHeaderView(0);

      this.pager = view.findViewById(R.id.main_pager);
      MainPagerAdapter adapter = new MainPagerAdapter(this.getActivity(), 2);
      this.pager.setAdapter(adapter);

      this.tabs = view.findViewById(R.id.main_tabs);

      String displayName = AppUtils.getAppName(this.getContext().getPackageName());
      TextView nameView = view.findViewById(R.id.drawer_name);
      // Each drawer text is set only if its view exists in the inflated layout.
      if (nameView != null) {
         nameView.setText(displayName);
      }

      String summary = AppUtils.getAppVersion();
      TextView summaryView = view.findViewById(R.id.drawer_summary);
      if (summaryView != null) {
         summaryView.setText(summary);
      }

      String details = AppUtils.getAppDescription();
      TextView detailsView = view.findViewById(R.id.drawer_details);
      if (detailsView != null) {
         detailsView.setText(details);
      }

      // TabLayoutMediator needs the pager's adapter set before attach, which is why this comes
      // after setAdapter; WrapperHelper kind 11 sets up each tab.
      new TabLayoutMediator(this.tabs, this.pager, new WrapperHelper(this, 11)::configureTab).attach();

      // Called after attach so that the tabs follow the chosen page.
      this.pager.setCurrentItem(selectedTab);

      view.findViewById(R.id.drawer_menu_button).setOnClickListener(new NavClickListener(this, 0));
      view.findViewById(R.id.rules_settings_button).setOnClickListener(new NavClickListener(this, 1));
      // The two listeners above use kind 0 for the drawer and kind 1 for AppUtils.openSettings.
      return view;
   }
}
