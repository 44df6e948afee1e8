/*
 * Draws a bar chart of calls per day over the last seven days, with today last. The x-axis labels
 * are French weekday abbreviations worked out from today's date. The y-axis starts at zero and
 * shows whole numbers. Two ListObserver instances are registered, one on the call list and one on
 * the selected tab, both tied to the view lifecycle. The fragment's executor is shut down in
 * onDestroy.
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

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.viewmodel.ChartViewModel;
import androidx.core.content.ContextCompat;

public class LastSevenDaysChartFragment extends Fragment {
    public BarChart chart;
    public ChartViewModel viewModel;
    /**
     * A single worker, so any task queued here runs in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart, container, false);
        chart = view.findViewById(R.id.chart);
        viewModel = new ViewModelProvider(requireActivity()).get(ChartViewModel.class);

        String[] jours = new String[7];
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Starting at midnight six days back makes the seventh label today.
        cal.add(Calendar.DAY_OF_MONTH, -6);

        for (int i = 0; i < 7; i++) {
            // Example: if today is a Wednesday, the labels run from "Jeu." (Thursday) to "Mer."
            // (Wednesday).
            int jour = cal.get(Calendar.DAY_OF_WEEK);
            String label;
            switch (jour) {
                case Calendar.MONDAY: label = "Lun."; break;
                case Calendar.TUESDAY: label = "Mar."; break;
                case Calendar.WEDNESDAY: label = "Mer."; break;
                case Calendar.THURSDAY: label = "Jeu."; break;
                case Calendar.FRIDAY: label = "Ven."; break;
                case Calendar.SATURDAY: label = "Sam."; break;
                case Calendar.SUNDAY: label = "Dim."; break;
                // Unreachable for Calendar's seven day constants; it would leave the label empty.
                default: label = "";
            }
            jours[i] = label;
            // Stepping by DAY_OF_MONTH carries over month and year ends.
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        int textColor = ContextCompat.getColor(requireContext(), R.color.cfTextColorAccented);
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(textColor);
        // The x-axis index i shows jours[i], so bar positions must follow this oldest-first order.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(jours));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        xAxis.setDrawGridLines(false);
        xAxis.setYOffset(5f);

        YAxis axis = chart.getAxisLeft();
        axis.setTextColor(textColor);
        axis.setAxisMinimum(0f);
        axis.setSpaceBottom(0f);
        axis.setGranularity(1f);
        axis.setGranularityEnabled(true);
        axis.setValueFormatter(new IntegerValueFormatter(0));
        chart.getLegend().setTextColor(textColor);
        chart.getLegend().setEnabled(false);
        chart.getDescription().setTextColor(textColor);
        chart.getDescription().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setPinchZoom(false);

        // Kind 0 watches the call list and kind 1 the selected tab; both are tied to the view
        // lifecycle and stop when the view is destroyed.
        viewModel.getCalls(requireContext()).observe(getViewLifecycleOwner(), new ListObserver(this, 0));
        viewModel.selectedTab.observe(getViewLifecycleOwner(), new ListObserver(this, 1));
        return view;
    }

    /** The chart's worker thread ends with the fragment, after the rebuilds already queued. */
    @Override
    public final void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
