/*
 * Draws a bar chart of calls over the last five weeks, one bar per Monday-based week, ending with
 * the current week. onCreateView builds the date-range labels, styles the chart as a fixed view
 * that does not respond to touch, and registers two RangeChartObserver instances on the
 * activity-scoped ChartViewModel. Both observers queue a rebuild on this fragment's single-thread
 * executor, one when the call list changes and the other when the selected tab changes. The
 * executor is shut down in onDestroy.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.sytanex.prefixebloqueur.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.viewmodel.ChartViewModel;
import androidx.core.content.ContextCompat;

public class LastFiveWeeksChartFragment extends Fragment {
    public BarChart chart;
    public ChartViewModel viewModel;
    /**
     * One worker per fragment, so queued chart rebuilds run one after another and never overlap.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Works on a clone, which leaves the caller's Calendar as it was, and zeroes the time to
     * midnight. Which Monday is picked follows the Calendar's own week, so it depends on the
     * locale's first day of the week.
     */
    public static Calendar toStartOfWeek(Calendar date) {
        Calendar cal = (Calendar) date.clone();
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart, container, false);
        chart = view.findViewById(R.id.chart);
        viewModel = new ViewModelProvider(requireActivity()).get(ChartViewModel.class);

        String[] semaines = new String[5];
        java.text.DateFormat jourFormat = new SimpleDateFormat("dd", Locale.getDefault());
        java.text.DateFormat moisFormat = new SimpleDateFormat("MMM", Locale.getDefault());

        Calendar startRef = (Calendar) toStartOfWeek(Calendar.getInstance()).clone();
        // Going back four weeks makes the fifth and last label the current week.
        startRef.add(Calendar.WEEK_OF_YEAR, -4);

        for (int i = 0; i < 5; i++) {
            Calendar debutSemaine = (Calendar) startRef.clone();
            debutSemaine.add(Calendar.WEEK_OF_YEAR, i);
            Calendar finSemaine = (Calendar) debutSemaine.clone();
            // A week ends six days after its Monday, and the month name comes from that end, so a
            // week running from the 28th to the 3rd is labelled "28-03" with the later month.
            finSemaine.add(Calendar.DAY_OF_MONTH, 6);

            String jour1 = jourFormat.format(debutSemaine.getTime());
            String jour2 = jourFormat.format(finSemaine.getTime());
            String mois = moisFormat.format(finSemaine.getTime());

            semaines[i] = jour1 + "-" + jour2 + " " + mois;
        }

        int textColor = ContextCompat.getColor(requireContext(), R.color.cfTextColorAccented);
        XAxis xAxis = chart.getXAxis();
        // The x-axis index i shows semaines[i], so bar positions must follow this oldest-first
        // order.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(semaines));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(5);
        xAxis.setDrawGridLines(false);
        xAxis.setYOffset(5f);
        xAxis.setTextColor(textColor);

        YAxis axis = chart.getAxisLeft();
        axis.setAxisMinimum(0f);
        axis.setSpaceBottom(0f);
        axis.setGranularity(1f);
        axis.setGranularityEnabled(true);
        axis.setValueFormatter(new IntegerValueFormatter(4));
        axis.setTextColor(textColor);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setTextColor(textColor);
        chart.getLegend().setEnabled(false);
        chart.getDescription().setTextColor(textColor);
        chart.getDescription().setEnabled(false);

        // With touch off, the chart cannot be dragged or zoomed away from its five bars.
        chart.setTouchEnabled(false);
        chart.setPinchZoom(false);

        // Kind 0 rebuilds from the emitted list, and kind 1 ignores the tab value and rebuilds
        // from the current list; both stop with the view's lifecycle.
        viewModel.getCalls(requireContext()).observe(getViewLifecycleOwner(), new RangeChartObserver(this, 0));
        viewModel.selectedTab.observe(getViewLifecycleOwner(), new RangeChartObserver(this, 1));
        return view;
    }

    /** The chart's worker thread ends with the fragment, after the rebuilds already queued. */
    @Override
    public final void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
