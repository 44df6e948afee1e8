/*
 * Lists call log entries with search, filtering by allowed or blocked, multi-selection and a popup
 * menu. onViewCreated builds CallLogAdapter and observes the activity-scoped call list for the
 * view's lifetime. It wires the menu, select-all, search and filter buttons to listener classes
 * that read adapter, entries and moreButton back from this fragment. entries holds the full list
 * that filters and a closed search go back to, while adapter.setCalls shows whichever subset is
 * current.
 */
package app.callfilter.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.sytanex.prefixebloqueur.R;

import app.core.CallContext;
import app.core.WrapperHelper;
import app.util.ContactPhotoLoader;
import app.util.RuleDialogCallback;
import app.viewmodel.ChartViewModel;
import entity.CallEntry;
import viewmodel.CallRepository;

import java.util.ArrayList;
import java.util.List;

public class CallLogFragment extends Fragment {
    public CallLogAdapter adapter;
    /**
     * The full unfiltered list, which the filter menu and a closed search restore from.
     */
    public List<CallEntry> entries = new ArrayList<>();
    public RecyclerView logList;
    public CallRepository viewModel;
    public ChartViewModel contactsViewModel;
    public ImageView moreButton;
    /**
     * Compared with the number of selected calls in SelectionClickListener's select-all toggle.
     */
    public int menuMode = 0;

    /**
     * Keeps entries whose action, turned to text, equals category ignoring case: with "BLOCKED",
     * an action BLOCKED matches, while a null action becomes "null" and never matches. No match
     * shows an empty list.
     */
    public final void filterByCategory(String category
    ) {
        List<CallEntry> filteredList = new ArrayList<>();
        for (CallEntry t : entries) {
            if (category.equalsIgnoreCase(String.valueOf(t.getAction())
            )) {
                filteredList.add(t);
            }
        }
        adapter.setCalls(filteredList);
    }

    /**
     * The list is shown only with at least one item and a non-null items list; otherwise the
     * footer takes its place.
     */
    public final void updateVisibility(CallLogAdapter adapter, LinearLayout footerinfo) {
        boolean showList = adapter.getItemCount() > 0 && adapter.items != null;

        logList.setVisibility(showList ? View.VISIBLE : View.GONE);
        footerinfo.setVisibility(showList ? View.GONE : View.VISIBLE);
    }


    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.callfilter_fragment_call_log, container, false);

        return v;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stops if the fragment is no longer attached, since requireContext and requireActivity
        // below would throw.
        if (!isAdded()) return;

        moreButton = view.findViewById(R.id.menu_button);

        LottieAnimationView loading = view.findViewById(R.id.loading_view);
        // Plays the loading animation at half speed.
        loading.setSpeed(0.5f);

        logList = view.findViewById(R.id.call_log_list);
        EditText searchField = view.findViewById(R.id.search_field);
        TextView noResultsText = view.findViewById(R.id.no_results_text);
        ImageView searchIcon = view.findViewById(R.id.action_search);
        ImageView iconSelectAll = view.findViewById(R.id.icon_select_all);
        ImageView clearIcon = view.findViewById(R.id.clear_search_icon);
        LinearLayout footerinfo = view.findViewById(R.id.call_logs_footer_text);

        // Fragment-scoped, while ChartViewModel is shared through the activity.
        viewModel = new ViewModelProvider(this).get(CallRepository.class);

        FragmentActivity fragmentActivity = requireActivity();
        contactsViewModel = new ViewModelProvider(fragmentActivity).get(ChartViewModel.class);

        ContactPhotoLoader contactPhotoLoader = new ContactPhotoLoader(requireContext());

        adapter = new CallLogAdapter(requireContext(), new CallContext(getResources(),
                contactPhotoLoader), new WrapperHelper(getResources(), 3),
                new RuleDialogCallback(requireActivity(), contactPhotoLoader, viewModel),
                requireActivity().getSupportFragmentManager());


        logList.setAdapter(adapter);
        logList.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Observed with the view lifecycle, so updates stop when the view is destroyed and are not
        // doubled if the view is recreated.
        contactsViewModel.getCalls(requireContext())
                .observe(getViewLifecycleOwner(), new LogListObserver(this, footerinfo, 1));

        Log.d("TEST", "updateMoreButtonMenu called");
        if (adapter == null) {
            Log.d("TEST", "adapter null");
        } else {
            // Opens a popup whose menu depends on whether the adapter is in selection mode.
            moreButton.setOnClickListener(new SelectionClickListener(this, 2));
        }

        noResultsText.setVisibility(View.GONE);
        adapter.selectionBar = new SelectionBarHolder(this, noResultsText, iconSelectAll);

        iconSelectAll.setOnClickListener(new SelectionClickListener(this, 0));

        searchIcon.setOnClickListener(new SearchToggleListener(this, searchField, searchIcon, clearIcon));

        // clearIcon opens the all, allowed or blocked filter popup, handled by MenuItemListener
        // mode 0.
        clearIcon.setOnClickListener(new SelectionClickListener(this, 1));

        searchField.addTextChangedListener(new SearchTextWatcher(this, 1));

    }
}
