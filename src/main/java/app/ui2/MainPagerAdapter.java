/*
 * Supplies ViewPager2 pages for one of four tab groups fixed at construction. Group 0 gives
 * OverviewFragment and BillingFragment; group 1 gives CallLogFragment and ContactsFragment; group
 * 2 gives RuleListFragment, ScheduleFragment and RulesFragment; any other value gives
 * SettingsFragment alone. getItemCount and createFragment must agree, since the pager asks only
 * for positions below the count.
 */
package app.ui2;

import app.callfilter.ui.CallLogFragment;
import app.callfilter.ui.ContactsFragment;
import app.rules.RuleListFragment;
import app.rules.RulesFragment;
import app.rules.ScheduleFragment;
import app.settings.SettingsFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class MainPagerAdapter extends FragmentStateAdapter {

    public final int tabType;

    /**
     * The pages are held by the activity's support fragment manager and follow its lifecycle.
     */
    public MainPagerAdapter(FragmentActivity fragment, int tabType) {

        super(fragment.getSupportFragmentManager(), fragment.getLifecycle());
        this.tabType = tabType;
    }

    @Override
    public int getItemCount() {

        switch(this.tabType) {

            case 0:
                return 2;

            case 1:
                return 2;

            case 2:
                return 3;

            default:
                return 1;
        }
    }

    @Override
    public Fragment createFragment(int position) {

        switch(this.tabType) {

            case 0:

                // A position outside the count falls back to the group's first page instead of
                // throwing.
                switch(position) {

                    case 0:
                        return new OverviewFragment();

                    case 1:
                        return new BillingFragment();

                    default:
                        return new OverviewFragment();
                }

            case 1:

                switch(position) {

                    case 0:
                        return new CallLogFragment();

                    case 1:
                        return new ContactsFragment();

                    default:
                        return new CallLogFragment();
                }

            case 2:

                switch(position) {

                    case 0:
                        return new RuleListFragment();

                    case 1:
                        return new ScheduleFragment();

                    case 2:
                        return new RulesFragment();

                    default:
                        return new RuleListFragment();
                }

            // Every other tabType value builds SettingsFragment for any position.
            default:

                return new SettingsFragment();
        }
    }
}
