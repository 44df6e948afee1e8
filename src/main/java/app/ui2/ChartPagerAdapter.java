/*
 * Supplies the five pages of the chart pager. The constructor binds the adapter to the host
 * fragment's child fragment manager and lifecycle, and fixes isFreeFlavor from the package name.
 * createFragment then picks, for each position, either a chart fragment or WelcomeFragment.
 */
package app.ui2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.util.AppUtils;

/**
 * Adapter du ViewPager des graphiques (cinq pages).
 * Si {@code isFreeFlavor} est faux, seule la page 0 affiche un graphique,
 * les autres pages affichent {@link WelcomeFragment}.
 */
public final class ChartPagerAdapter extends FragmentStateAdapter {

    /**
     * Set once from the package name at construction, so the page set never changes for one
     * adapter.
     */
    public final boolean isFreeFlavor;

    public ChartPagerAdapter(@NonNull Fragment host) {
        // Using the child manager and the host's lifecycle keeps the page fragments owned by the
        // host fragment instead of the activity.
        super(host.getChildFragmentManager(), host.getLifecycle());
        isFreeFlavor = AppUtils.isFreeBuild(host.requireContext().getPackageName());
    }

    @Override
    public final int getItemCount() {
        // Always 5, one for each position 0 to 4 that createFragment handles; change both
        // together.
        return 5;
    }

    @NonNull
    @Override
    public final Fragment createFragment(int position) {
        // Outside the free build only position 0 gets a chart; positions 1 to 4 all show
        // WelcomeFragment.
        if (!isFreeFlavor) {
            // For example, position 3 outside the free build yields WelcomeFragment, not
            // LastSixMonthsChartFragment.
            return position == 0
                    ? new WeekdayChartFragment()
                    : new WelcomeFragment();
        }

        // In the free build each position gets its own range: weekday at 0, seven days at 1, five
        // weeks at 2, six months at 3 and twelve months at 4.
        return switch (position) {
            case 1 -> new LastSevenDaysChartFragment();
            case 2 -> new LastFiveWeeksChartFragment();
            case 3 -> new LastSixMonthsChartFragment();
            case 4 -> new LastTwelveMonthsChartFragment();
            // Also catches any position outside 1 to 4.
            default -> new WeekdayChartFragment(); // position 0
        };
    }
}
