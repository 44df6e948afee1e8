/*
 * Shows the rules screen: a header of search, filter, menu, add and selection controls above a
 * RecyclerView of rules. onViewCreated finds the views and builds the view model, the dialog
 * callback and the adapter. It then starts a live Room query and wires each control to a listener
 * class through an action code. Those listeners and RefreshRunnable read and write the public view
 * fields directly, and MenuItemClickListener swaps shownRules for a filtered list. New screens
 * open in fragment_container and go on the back stack.
 */
package app.rules;

import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

import com.sytanex.prefixebloqueur.R;

import app.callfilter.dao.CallFilterDao;
import app.callfilter.dao.EntryListCallable;
import app.callfilter.ui.SearchTextWatcher;
import app.core.CallContext;
import app.data.RuleRepository;
import app.util.RuleDialogCallback;
import ui.rules.RuleAdapterHolder;
import app.ui2.DispatchObserver;
import androidx.recyclerview.widget.ItemTouchHelper;

public class RulesFragment extends Fragment {
    public TextView countView;
    public ImageView closeButton;
    public CardView addCard;
    /**
     * Shared by the adapter, its holder factory and the delete menu item; it is built once the
     * activity and view model exist.
     */
    public RuleDialogCallback selectionModel;
    public EditText searchInput;
    public ImageView searchToggle;
    public ImageView moreButton;
    public ImageView filterButton;
    public RecyclerView recyclerView;
    public RuleRepository viewModel;
    // The list the rows come from: the allow list, or the one the filter menu chose.
    public LiveData shownRules;
    public LinearLayout searchBar;
    public LinearLayout actionBar;
    public List items = new ArrayList();
    /**
     * Set in onViewCreated. Its selectionMode and item count decide which menu the header shows.
     */
    public RuleAdapter adapter;
    // The empty state, and the frame holding it and the list.
    public View emptyView;
    public View statusView;

    /**
     * Opens RuleAdapterHolder for the given type with action ALLOW and tab 2; the back-stack entry
     * lets Back return here. DialogChoiceListener passes MATCH, AREA_CODE, INDICATOR or FOLDER.
     */
    public final void openRuleList(String ruleType) {
        Bundle bundle = new Bundle();
        bundle.putString("rule_type", ruleType);
        bundle.putString("rule_action", "ALLOW");
        bundle.putInt("selected_tab", 2);
        Fragment allowedFragment = new RuleAdapterHolder();
        allowedFragment.setArguments(bundle);
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, allowedFragment, null);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_rules, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.filterButton = view.findViewById(R.id.rules_filter_button);
        this.searchInput = view.findViewById(R.id.rules_search_input);
        this.searchToggle = view.findViewById(R.id.rules_search_toggle);
        this.moreButton = view.findViewById(R.id.rules_more_button);
        this.addCard = view.findViewById(R.id.rules_add_card);
        this.searchBar = view.findViewById(R.id.rules_search_bar);
        this.actionBar = view.findViewById(R.id.rules_action_bar);
        this.countView = view.findViewById(R.id.rules_count);
        this.closeButton = view.findViewById(R.id.rules_close_button);
        this.recyclerView = view.findViewById(R.id.rules_recycler);
        this.emptyView = view.findViewById(R.id.rules_empty);
        this.statusView = view.findViewById(R.id.rules_content);
        // Scoped to this fragment, so the same RuleRepository comes back while the fragment lives,
        // including across configuration changes.
        this.viewModel = new ViewModelProvider(this).get(RuleRepository.class);
        this.selectionModel = new RuleDialogCallback(false, requireActivity(), this.viewModel, requireActivity().getSupportFragmentManager());
        RuleAdapter ruleAdapter = new RuleAdapter(this.selectionModel);
        this.adapter = ruleAdapter;
        ruleAdapter.viewHolderFactory = new CallContext(requireContext(), this.selectionModel);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Touch gestures on rows go to DragSortCallback, built with the adapter and 0.
        new ItemTouchHelper(new DragSortCallback(this.adapter, 0)).attachToRecyclerView(this.recyclerView);
        CallFilterDao callFilterDao = (CallFilterDao) this.viewModel.holder.primary;
        // The query takes no bind arguments, hence the 0, and returns rows in ascending order. The
        // invalidation tracker re-runs the query whenever rule_entity changes. Observing with the
        // view lifecycle owner stops updates once the view is destroyed. Keeping the LiveData in
        // shownRules lets the filter menu detach it later.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM rule_entity WHERE type IN (5, 6, 11,12) AND `action` = 2  ORDER BY `order` ASC", 0);
        (this.shownRules = callFilterDao.database.getInvalidationTracker().createLiveData(new String[]{"rule_entity"}, false, new EntryListCallable(callFilterDao, query, 2)))
                .observe(getViewLifecycleOwner(), new DispatchObserver(this, 4));
        // These action codes match ActionClickListener's switch: 1 for search, 2 for the filter
        // menu, 3 for the type dialog, 4 for select-all, and 0 on filterButton for the options
        // menu.
        this.searchToggle.setOnClickListener(new ActionClickListener(this, 1));
        this.moreButton.setOnClickListener(new ActionClickListener(this, 2));
        this.addCard.setOnClickListener(new ActionClickListener(this, 3));
        this.closeButton.setOnClickListener(new ActionClickListener(this, 4));
        this.searchInput.addTextChangedListener(new SearchTextWatcher(this, 3));
        // The adapter calls these back. A data change ends selection mode and recounts; a
        // selection change swaps the header controls.
        this.adapter.onDataChanged = new RefreshRunnable(this, 0);
        this.adapter.onSelectionChanged = new RefreshRunnable(this, 1);
        // RefreshRunnable action 0 sets this listener again on each data change.
        this.filterButton.setOnClickListener(new ActionClickListener(this, 0));
    }
}
