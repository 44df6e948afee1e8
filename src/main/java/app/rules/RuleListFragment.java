/*
 * Shows the rule list with its filter header, add and type shortcut buttons, a search field, and a
 * second list fed from RuleDao. onViewCreated finds the views and builds the view models, the
 * presenter and the RuleAdapter, then attaches drag sorting. It observes all rules through
 * DispatchObserver kind 6 and RuleDao's secondary data through kind 7. The adapter's callbacks are
 * FragmentUpdater steps 0 and 1, which refresh the controls when data or selection change.
 * refreshEmptyState chooses between the list, the empty view and nothing.
 */
package app.rules;

import com.sytanex.prefixebloqueur.R;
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

import app.core.CallContext;
import app.core.WrapperHelper;
import app.callfilter.ui.SearchTextWatcher;
import app.ui2.DispatchObserver;
import app.ui2.ItemAdapter;
import com.airbnb.lottie.LottieAnimationView;
import app.util.RuleDialogCallback;
import app.settings.data.RuleDao;
import app.data.RuleRepository;
import androidx.recyclerview.widget.ItemTouchHelper;
import ui.rules.RuleAdapterHolder;

import java.util.ArrayList;
import java.util.List;

public class RuleListFragment extends Fragment {

    public EditText searchField;
    public ImageView addButton;
    public ImageView matchButton;
    public ImageView areaButton;
    public LottieAnimationView emptyAnimation;
    public CardView premiumCard;
    public ImageView premiumIcon;
    public View headerView;
    public CardView indicatorCard;

    public RuleDialogCallback presenter;

    public RuleAdapter adapter;
    public List items = new ArrayList();

    public LinearLayout emptyLayout;
    public LinearLayout contentLayout;
    /**
     * Obtained from ViewModelProvider on this fragment, so it is scoped to the fragment rather
     * than to its view.
     */
    public RuleRepository ruleViewModel;
    // The list the rows come from: all rules, or the one the filter menu chose.
    public LiveData shownRules;
    public RuleDao statsViewModel;

    public TextView countText;
    public ImageView clearButton;
    public RecyclerView ruleRecycler;
    public RecyclerView selectionRecycler;


    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_rule_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view,
                              Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        headerView = view.findViewById(R.id.header_filter);
        // The header starts visible. FragmentUpdater step 1 hides it in selection mode.
        headerView.setVisibility(View.VISIBLE);
        addButton = view.findViewById(R.id.add_button_new_rule);
        searchField = view.findViewById(R.id.rules_search_field);
        matchButton = view.findViewById(R.id.boutton_type_match);
        areaButton = view.findViewById(R.id.bloc_area_code);
        indicatorCard = view.findViewById(R.id.bloc_indicator);
        emptyLayout = view.findViewById(R.id.empty_layout);
        contentLayout = view.findViewById(R.id.content_frame);
        countText = view.findViewById(R.id.text_count_selected);
        clearButton = view.findViewById(R.id.text_clear_selection);
        ruleRecycler = view.findViewById(R.id.recycler_view_rules);
        selectionRecycler = view.findViewById(R.id.recycler_view_selection);

        headerView = view.findViewById(R.id.header_filter);

        premiumCard = view.findViewById(R.id.promo_card_view);
        // The promo card starts hidden, so refreshEmptyState shows either the list or the empty
        // view.
        premiumCard.setVisibility(View.GONE);
        premiumIcon = view.findViewById(R.id.bullet_point_icon_1);
        emptyAnimation = view.findViewById(R.id.lottie_animation_view_rules);

        ruleViewModel = new ViewModelProvider(this).get(RuleRepository.class);
        statsViewModel = new ViewModelProvider(this).get(RuleDao.class);

        // The same presenter reaches the adapter, its row holders and, through adapter.presenter,
        // the drag callback.
        presenter = new RuleDialogCallback(
                false,
                requireActivity(),
                ruleViewModel,
                requireActivity().getSupportFragmentManager()
        );
        adapter = new RuleAdapter(presenter);
        // Must be set before the RecyclerView creates rows, because onCreateViewHolder reads it.
        adapter.viewHolderFactory = new CallContext(requireContext(), presenter);

        ruleRecycler.setAdapter(adapter);
        ruleRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));

        // Mode 0 makes the callback treat the adapter as a RuleAdapter, so drags reorder rules and
        // save their orders.
        DragSortCallback itemTouchCallback =
                new DragSortCallback(adapter, 0);

        ItemTouchHelper itemTouchHelper =
                new ItemTouchHelper(
                        itemTouchCallback
                );
        itemTouchHelper.attachToRecyclerView(ruleRecycler);

        ItemAdapter statsAdapter = new ItemAdapter(
                new WrapperHelper(statsViewModel, 12)
        );

        selectionRecycler.setAdapter(statsAdapter);
        selectionRecycler.setLayoutManager(
                new LinearLayoutManager(requireContext())
        );

        ((LiveData) statsViewModel.holder.secondary).observe(
                getViewLifecycleOwner(),
                new DispatchObserver(statsAdapter, 7)
        );

        headerView.setOnClickListener(new ToolbarClickListener(this, 5));

        emptyAnimation.setSpeed(0.5f);
        emptyAnimation.playAnimation();
        (shownRules = ruleViewModel.getAllRules()).observe(
                getViewLifecycleOwner(),
                new DispatchObserver(this, 6)
        );
        matchButton.setOnClickListener(new ToolbarClickListener(this, 0));
        areaButton.setOnClickListener(new ToolbarClickListener(this, 2));
        indicatorCard.setOnClickListener(new ToolbarClickListener(this, 3));
        clearButton.setOnClickListener(new ToolbarClickListener(this, 4));
        searchField.addTextChangedListener(new SearchTextWatcher(this, 4));

        // onDataChanged runs step 0 and onSelectionChanged runs step 1. Both end by updating the
        // selection count.
        adapter.onDataChanged = new FragmentUpdater(this, 0);
        adapter.onSelectionChanged = new FragmentUpdater(this, 1);

        // Step 0 of FragmentUpdater sets this same ToolbarClickListener code 1 again when it
        // leaves selection mode.
        addButton.setOnClickListener(new ToolbarClickListener(this, 1));
    }

    public final void openRuleTypeFragment(String ruleType) {
        Bundle bundle = new Bundle();
        // The new-rule screen receives the type, the action "BLOCK" and tab 0. It replaces the
        // container content and is added to the back stack.
        bundle.putString("rule_type", ruleType);
        bundle.putString("rule_action", "BLOCK");
        bundle.putInt("selected_tab", 0);

        RuleAdapterHolder fragment = new RuleAdapterHolder();
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(
                R.id.fragment_container,
                fragment, null);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final void refreshEmptyState() {
        // A visible premium card hides the list, the empty layout and the content frame. Otherwise
        // an adapter with 0 rows shows the empty layout in place of the list, and any rows show
        // the list.
        if (premiumCard.getVisibility() == View.VISIBLE) {
            ruleRecycler.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
        } else if (adapter.getItemCount() == 0) {
            ruleRecycler.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            ruleRecycler.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }
}
