/*
 * Builds the home tab in onCreateView, with all its options in one preferences file. Call totals
 * arrive from an activity-scoped ChartViewModel through StatsObserver. The two dropdowns report
 * picks through SelectionClickListener with kinds 0 and 1. The rule switches come from a
 * RuleListAdapter that bindRules lays out into a GridLayout, and both DisplayModeItemListener and
 * FilterObserver receive that adapter and the root view. The chart pager restores its saved page
 * and onTabChanged names it. The inherited bindShortcuts runs last.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.sytanex.prefixebloqueur.R;

import app.core.WrapperHelper;
import app.rules.RuleListAdapter;
import app.settings.data.RuleDao;
import app.viewmodel.ChartViewModel;

/**
 * The "Accueil" tab: totals of blocked and allowed calls, the display options, the switches of the
 * special rules, the charts and the shortcuts. Its options live in start_fragment_prefs, which the
 * charts read too.
 */
public class OverviewFragment extends ShortcutsFragment {
    /**
     * Opened at the top of onCreateView, before onTabChanged reads it, so that call must stay
     * after this assignment.
     */
    public SharedPreferences prefs;
    public TextView blockedView;
    public TextView allowedView;
    public TextView totalView;
    public AutoCompleteTextView displayChoice;
    public AutoCompleteTextView typeChoice;
    public ViewPager2 chartPager;
    public TextView chartTitle;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overview, container, false);
        prefs = requireContext().getSharedPreferences("start_fragment_prefs", Context.MODE_PRIVATE);
        // Read once and used for both totalView's visibility and the display dropdown's text. The
        // default is false, so with nothing saved the total is hidden and the dropdown shows Non.
        boolean displayTotal = prefs.getBoolean("display_total", false);

        blockedView = view.findViewById(R.id.blockedView);
        allowedView = view.findViewById(R.id.allowedView);
        totalView = view.findViewById(R.id.totalView);
        totalView.setVisibility(displayTotal ? View.VISIBLE : View.GONE);
        // Scoped to the activity, so the view model and its call data outlive this fragment's
        // view.
        ChartViewModel viewModel = new ViewModelProvider(requireActivity()).get(ChartViewModel.class);
        // The view lifecycle owner stops StatsObserver when the view is destroyed, so a recreated
        // view does not stack a second observer.
        viewModel.getCalls(requireContext()).observe(getViewLifecycleOwner(), new StatsObserver(this));

        displayChoice = view.findViewById(R.id.displayChoice);
        displayChoice.setText(displayTotal ? "Oui" : "Non");
        displayChoice.setAdapter(choices(R.array.display_total_choices));
        displayChoice.setOnItemClickListener(new SelectionClickListener(this, 0));
        typeChoice = view.findViewById(R.id.typeChoice);
        // The saved type is shown exactly as stored, with Bloqué when nothing is saved.
        // SelectionClickListener kind 1 handles later picks.
        typeChoice.setText(prefs.getString("selection_type", "Bloqué"));
        typeChoice.setAdapter(choices(R.array.selection_type_choices));
        typeChoice.setOnItemClickListener(new SelectionClickListener(this, 1));

        // The switches of the special rules; "réduit" lays them out in three columns.
        RuleDao ruleDao = new ViewModelProvider(this).get(RuleDao.class);
        // RuleDao is scoped to this fragment, unlike the chart view model, so its rule data is
        // tied to the fragment rather than the activity.
        RuleListAdapter adapter = new RuleListAdapter(new WrapperHelper(ruleDao, 12));
        String displayMode = prefs.getString("display_mode", "réduit");
        // The adapter's filter holds the raw saved mode text, such as réduit, and the column count
        // on the next line is chosen from the same text.
        adapter.filter = displayMode;
        ((GridLayout) view.findViewById(R.id.gridLayout)).setColumnCount("réduit".equals(displayMode) ? 3 : 1);
        AutoCompleteTextView modeChoice = view.findViewById(R.id.modeChoice);
        // Only the first letter is capitalised for display, so réduit shows as Réduit.
        modeChoice.setText(displayMode.substring(0, 1).toUpperCase() + displayMode.substring(1));
        modeChoice.setAdapter(choices(R.array.display_mode_choices));
        modeChoice.setOnItemClickListener(new DisplayModeItemListener(this, modeChoice, adapter, view));
        ((LiveData) ruleDao.holder.secondary).observe(getViewLifecycleOwner(), new FilterObserver(this, adapter, view));

        chartPager = view.findViewById(R.id.chartPager);
        chartTitle = view.findViewById(R.id.chartTitle);
        chartPager.setAdapter(new ChartPagerAdapter(this));
        // Passing false jumps straight to the saved page without a scroll animation.
        chartPager.setCurrentItem(prefs.getInt("viewpager_index", 0), false);
        chartPager.registerOnPageChangeCallback(new PageCallbackDispatcher(this, 0));
        // Called directly so the title matches the restored page. It reads viewpager_index rather
        // than the pager, so the two agree only while that preference holds the current page.
        onTabChanged();

        bindShortcuts(view);
        return view;
    }

    public ArrayAdapter<String> choices(int arrayRes) {
        // Each call builds a new adapter over the string array resource, using the platform's
        // one-line list item layout.
        return new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, getResources().getStringArray(arrayRes));
    }

    /**
     * Lays out one switch row per rule of the adapter in the grid.
     */
    public void bindRules(View root, RuleListAdapter adapter) {
        GridLayout grid = root.findViewById(R.id.gridLayout);
        // The grid is cleared first, so repeated calls replace the rows instead of appending to
        // them.
        grid.removeAllViews();
        RecyclerView.Adapter rows = adapter;
        for (int i = 0; i < rows.getItemCount(); i++) {
            // Every row gets its own holder with view type 0. Holders are never recycled, and the
            // grid keeps only their item views.
            RecyclerView.ViewHolder holder = rows.createViewHolder(grid, 0);
            rows.bindViewHolder(holder, i);
            grid.addView(holder.itemView);
        }
    }

    /**
     * Names the chart of the selected page.
     */
    public void onTabChanged() {
        // The title is chosen by the saved index, so 2 gives the third entry of chart_titles.
        chartTitle.setText(getResources().getStringArray(R.array.chart_titles)[prefs.getInt("viewpager_index", 0)]);
    }
}
