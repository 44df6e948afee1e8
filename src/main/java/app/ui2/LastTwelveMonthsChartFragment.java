/*
 * Draws a bar chart of calls per month over the last twelve months, with the current month last
 * and French month abbreviations as labels. onCreateView styles the chart as a fixed view with a
 * whole-number y-axis starting at zero. It then registers YearChartObserver on the call list and
 * on the selected tab. Each change queues a rebuild on this fragment's single-thread executor,
 * which onDestroy shuts down.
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

public class LastTwelveMonthsChartFragment extends Fragment {
    public BarChart chart;
    public ChartViewModel viewModel;
    /**
     * A single worker, so chart rebuilds never overlap.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart, container, false);
        chart = view.findViewById(R.id.chart);
        viewModel = new ViewModelProvider(requireActivity()).get(ChartViewModel.class);

        // --------- LIBELLÉS DES MOIS (12 DERNIERS MOIS) ---------
        String[] moisDuMois = new String[12];
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < 12; i++) {
            Calendar mois = (Calendar) now.clone();
            // i - 11 puts the oldest month first, so index 11 is the current month. Calendar.add
            // clamps the day, which keeps each step in its intended month when today is the 29th
            // to the 31st.
            mois.add(Calendar.MONTH, i - 11);
            String nomMois;
            switch (mois.get(Calendar.MONTH)) {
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
            // Example: when the current month is March, the labels run from "avr" of the previous
            // year to "mars".
            moisDuMois[i] = nomMois;
        }
        int textColor = ContextCompat.getColor(requireContext(), R.color.cfTextColorAccented);
        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new IndexAxisValueFormatter(moisDuMois));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        // Twelve labels for twelve bars, and granularity 1 gives each index at most one label.
        xAxis.setLabelCount(12);
        xAxis.setDrawGridLines(false);
        xAxis.setYOffset(5f);
        xAxis.setTextColor(textColor);

        YAxis axis = chart.getAxisLeft();
        axis.setAxisMinimum(0f);
        axis.setSpaceBottom(0f);
        axis.setGranularity(1f);
        axis.setGranularityEnabled(true);
        axis.setValueFormatter(new IntegerValueFormatter(2));
        axis.setTextColor(textColor);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setTextColor(textColor);
        chart.getLegend().setEnabled(false);
        chart.getDescription().setTextColor(textColor);
        chart.getDescription().setEnabled(false);

        // With touch and pinch zoom off, all twelve bars stay in view.
        chart.setTouchEnabled(false);
        chart.setPinchZoom(false);

        // --------- OBSERVATEURS DE LA LISTE LIVE ---------
        viewModel.getCalls(requireContext()).observe(getViewLifecycleOwner(), new YearChartObserver(this, 0));
        // The tab observer, kind 1, ignores the tab value and rebuilds from the current call list.
        viewModel.selectedTab.observe(getViewLifecycleOwner(), new YearChartObserver(this, 1));
        return view;
    }

    /** The chart's worker thread ends with the fragment, after the rebuilds already queued. */
    @Override
    public final void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
