/*
 * Draws a bar chart of calls by weekday, with seven fixed French labels from Monday to Sunday that
 * do not depend on today's date. The y-axis starts at zero with whole-number steps and grid lines,
 * and touch is off. WeekdayChartObserver is registered on the call list and on the selected tab.
 * Each change queues a rebuild on this fragment's single-thread executor, which onDestroy shuts
 * down.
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

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.viewmodel.ChartViewModel;
import androidx.core.content.ContextCompat;

public class WeekdayChartFragment extends Fragment {
    public BarChart chart;
    public ChartViewModel viewModel;
    /**
     * A single worker, so queued rebuilds run one after another.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart, container, false);

        chart = view.findViewById(R.id.chart);
        int textColor = ContextCompat.getColor(requireContext(), R.color.cfTextColorAccented);
        viewModel = new ViewModelProvider(requireActivity()).get(ChartViewModel.class);

        // Index 0 is Monday, so whatever fills the bars must put Monday first.
        String[] jours = {"Lun.", "Mar.", "Mer.", "Jeu.", "Ven.", "Sam.", "Dim."};
        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new IndexAxisValueFormatter(jours));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        xAxis.setDrawGridLines(false);
        xAxis.setYOffset(5f);
        xAxis.setTextColor(textColor);

        YAxis axis = chart.getAxisLeft();
        // Horizontal grid lines are drawn, while the x-axis has them turned off.
        axis.setDrawGridLines(true);
        chart.getAxisRight().setEnabled(false);
        axis.setAxisMinimum(0f);
        axis.setSpaceBottom(0f);
        axis.setGranularity(1f);
        axis.setGranularityEnabled(true);
        axis.setValueFormatter(new IntegerValueFormatter(8));
        axis.setTextColor(textColor);
        chart.getLegend().setTextColor(textColor);
        chart.getDescription().setTextColor(textColor);
        chart.getLegend().setEnabled(false);
        chart.getDescription().setEnabled(false);

        chart.setTouchEnabled(false);
        chart.setPinchZoom(false);

        // Kind 0 rebuilds from the emitted list, and kind 1 from the current list after a tab
        // change; both are tied to the view lifecycle.
        viewModel.getCalls(requireContext()).observe(getViewLifecycleOwner(), new WeekdayChartObserver(this, 0));
        viewModel.selectedTab.observe(getViewLifecycleOwner(), new WeekdayChartObserver(this, 1));
        return view;
    }

    /** The chart's worker thread ends with the fragment, after the rebuilds already queued. */
    @Override
    public final void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
