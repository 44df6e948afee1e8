/*
 * Draws a bar chart of calls per month over the last six months, with the current month last. Each
 * label gives the day range and a French month abbreviation, for example "1-30 juin". The call
 * list and the selected tab are both observed through DispatchObserver kind 0, which rebuilds the
 * chart on this fragment's single-thread executor. onDestroy shuts that executor down once queued
 * rebuilds finish.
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

public class LastSixMonthsChartFragment extends Fragment {
    public BarChart chart;
    public ChartViewModel viewModel;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart, container, false);
        chart = view.findViewById(R.id.chart);
        viewModel = new ViewModelProvider(requireActivity()).get(ChartViewModel.class);

        String[] moisLabels = new String[6];
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            Calendar mois = (Calendar) now.clone();
            // i - 5 runs from five months back to the current month. Calendar.add clamps the day,
            // so starting from the 31st, a step into a 30-day month stays in that month instead of
            // rolling into the next.
            mois.add(Calendar.MONTH, i - 5);
            int m = mois.get(Calendar.MONTH);
            // Gives the real length of the month, leap years included, so a February in a leap
            // year is labelled "1-29 févr".
            int lastDay = mois.getActualMaximum(Calendar.DAY_OF_MONTH);
            String nomMois;
            switch (m) {
                case 0: nomMois = "janv"; break;
                case 1: nomMois = "févr"; break;
                case 2: nomMois = "mars"; break;
                case 3: nomMois = "avr"; break;
                case 4: nomMois = "mai"; break;
                case 5: nomMois = "juin"; break;
                case 6: nomMois = "juil"; break;
                case 7: nomMois = "août"; break;
                case 8: nomMois = "sept"; break;
                case 9: nomMois = "oct"; break;
                case 10: nomMois = "nov"; break;
                case 11: nomMois = "déc"; break;
                default: nomMois = "";
            }
            moisLabels[i] = "1-" + lastDay + " " + nomMois;
        }
        int textColor = ContextCompat.getColor(requireContext(), R.color.cfTextColorAccented);
        XAxis xAxis = chart.getXAxis();
        // The x-axis index i shows moisLabels[i], so the bars must follow this oldest-first order.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(moisLabels));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(6);
        xAxis.setDrawGridLines(false);
        xAxis.setYOffset(5f);
        xAxis.setTextColor(textColor);

        YAxis axis = chart.getAxisLeft();
        axis.setAxisMinimum(0f);
        axis.setSpaceBottom(0f);
        axis.setGranularity(1f);
        axis.setGranularityEnabled(true);
        axis.setValueFormatter(new IntegerValueFormatter(6));
        axis.setTextColor(textColor);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setTextColor(textColor);
        chart.getLegend().setEnabled(false);
        chart.getDescription().setTextColor(textColor);
        chart.getDescription().setEnabled(false);

        // With touch off, all six bars stay in view.
        chart.setTouchEnabled(false);
        chart.setPinchZoom(false);

        // Both registrations use kind 0. For the tab registration, when the emitted value is not a
        // List, DispatchObserver reads the current call list instead.
        viewModel.getCalls(requireContext()).observe(getViewLifecycleOwner(), new DispatchObserver(this, 0));
        viewModel.selectedTab.observe(getViewLifecycleOwner(), new DispatchObserver(this, 0));
        return view;
    }

    /** The chart's worker thread ends with the fragment, after the rebuilds already queued. */
    @Override
    public final void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
