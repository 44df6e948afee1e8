/*
 * Reads the editor's arguments in onViewCreated and builds one of three layouts: for INDICATOR, a
 * country list bound to the rule LiveData; for FOLDER, nothing to type; for any other type, an
 * input field with an add button. Clicks and toggles go to ViewClickListener, ToggleHandler and
 * AddRuleClickListener, which call back into checkValue, saveRule, addRule and refresh. Those
 * callbacks read the context, owner, mode and action set in onViewCreated, so none of them may run
 * before the view exists.
 */
package ui.rules;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytanex.prefixebloqueur.R;
import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import app.callfilter.ui.ListObserver;
import app.core.MultiTypeHolder;
import app.rules.MainFragment;
import app.ui2.DispatchObserver;
import entity.RuleEntry;
import enums.RuleAction;
import enums.RuleCategory;
import enums.RuleOption;
import enums.RuleType;

/**
 * The rule editor for one rule type (rule_type) of one list (rule_action). MATCH and AREA_CODE
 * take a number or prefix typed in, which edits the rule rule_id when one is given; INDICATOR
 * lists the countries, and toggling one adds or deletes its rule. Leaving returns to the rule
 * lists on selected_tab.
 */
public class RuleAdapterHolder extends Fragment {
    public Context context;
    public LifecycleOwner owner;
    /**
     * A RuleType name taken from rule_type; it is compared as a string below and turned into a
     * RuleType for the title.
     */
    public String ruleMode;
    /**
     * Only the exact string ALLOW means the white list; any other value, null included, is shown
     * as the black list.
     */
    public String actionName;
    /**
     * Defaults to 0 when the arguments carry no selected_tab.
     */
    public int selectedTab;
    /**
     * Null unless the arguments carry rule_id; when it is set, the add button edits that rule
     * instead of creating a new one.
     */
    public Integer editingId;
    /**
     * The rule last passed to addRule.
     */
    public RuleEntry currentRule;
    /**
     * Filled once from the indicator string array, and it is the list the country adapter shows.
     */
    public final ArrayList<CountryEntry> countries = new ArrayList<>();
    public CountryRuleAdapter adapter;
    public RecyclerView recyclerView;
    // The INDICATOR rules of this list, by dial code.
    public final HashMap<String, RuleEntry> rulesByDialCode = new HashMap<>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rule_editor, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = requireArguments();
        this.ruleMode = arguments.getString("rule_type");
        this.actionName = arguments.getString("rule_action");
        this.selectedTab = arguments.getInt("selected_tab", 0);
        // containsKey is needed because getInt returns 0 for a missing key, and 0 would then pass
        // for a real rule id.
        this.editingId = arguments.containsKey("rule_id") ? arguments.getInt("rule_id") : null;
        this.context = requireContext();
        // The observers below are tied to the view's lifecycle, so they stop when the view is
        // destroyed even if the fragment lives on.
        this.owner = getViewLifecycleOwner();

        TextView title = view.findViewById(R.id.editor_title);
        // valueOf throws for a rule_type that is not a RuleType name, so the arguments must always
        // carry a valid one.
        title.setText(getString(RuleType.valueOf(this.ruleMode).labelRes)
                + ("ALLOW".equals(this.actionName) ? " - Liste blanche" : " - Liste noire"));
        view.findViewById(R.id.editor_back).setOnClickListener(new ViewClickListener(this, 0));

        View inputGroup = view.findViewById(R.id.editor_input_group);
        View countryGroup = view.findViewById(R.id.editor_country_group);
        if ("INDICATOR".equals(this.ruleMode)) {
            inputGroup.setVisibility(View.GONE);
            // Entries read "Name (+code)".
            for (String raw : getResources().getStringArray(R.array.arrays_indicators_key_value)) {
                // lastIndexOf keeps a name that itself contains " (" whole. For "France (+33)",
                // open is 6, so the name is "France" and substring(8, 11) gives "+33". An entry
                // without " (" gives -1 and makes substring throw, so every entry needs that
                // suffix.
                int open = raw.lastIndexOf(" (");
                this.countries.add(new CountryEntry(raw.substring(0, open), raw.substring(open + 2, raw.length() - 1)));
            }
            this.recyclerView = view.findViewById(R.id.editor_country_list);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
            this.adapter = new CountryRuleAdapter(this.countries, new ToggleHandler(this, 0));
            this.recyclerView.setAdapter(this.adapter);
            view.findViewById(R.id.editor_sort_button).setOnClickListener(new ViewClickListener(this, 1));
            view.findViewById(R.id.editor_select_all).setOnClickListener(new ViewClickListener(this, 2));
            // The shared repository's rule LiveData; every change of the rule list reaches
            // DispatchObserver with mode 3.
            LiveData rules = (LiveData) MultiTypeHolder.getInstance(CallFilterDatabase.getInstance(this.context)).secondary;
            rules.observe(this.owner, new DispatchObserver(this, 3));
        } else {
            countryGroup.setVisibility(View.GONE);
            // FOLDER stops here, with neither the input nor the country list shown.
            if ("FOLDER".equals(this.ruleMode)) {
                inputGroup.setVisibility(View.GONE);
                return;
            }
            EditText input = view.findViewById(R.id.editor_input);
            Button addButton = view.findViewById(R.id.editor_add_button);
            if (this.editingId != null) {
                // rule_value is read only in edit mode, to show the value being changed.
                input.setText(arguments.getString("rule_value"));
                addButton.setText("Modifier");
            }
            // AddRuleClickListener gets mode 0 for AREA_CODE and 1 for every other typed rule
            // type.
            addButton.setOnClickListener(new AddRuleClickListener(this, input, "AREA_CODE".equals(this.ruleMode) ? 0 : 1));
        }
    }

    /**
     * A number or a prefix, or several separated by commas: digits after an optional "+", written
     * with spaces, dots, dashes or brackets if need be. Anything else is refused with a toast.
     */
    public final boolean checkValue(String value) {
        // Separators are stripped before the check, so "+33 6.12-34 (56)" becomes "+336123456" and
        // passes.
        String cleaned = value.replaceAll("[\\s.\\-()]", "");
        // Every comma-separated part needs at least one digit, and a plus sign may only open a
        // part: "06,,07", "06," and "06+1" all fail.
        if (cleaned.matches("\\+?[0-9]+(,\\+?[0-9]+)*")) {
            return true;
        }
        // Input that is empty after stripping, such as "( )", gets the empty-input message;
        // anything else that fails gets the invalid-number one.
        Toast.makeText(this.context, cleaned.isEmpty() ? "Veuillez saisir un numéro" : "Numéro invalide", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Saves the new rule once the rule list has been read: ListObserver 2 runs the handler's
     * reloadRule, which inserts currentRule.
     */
    public final void saveRule(RuleEntry rule, ToggleHandler handler) {
        LiveData rules = (LiveData) MultiTypeHolder.getInstance(CallFilterDatabase.getInstance(this.context)).secondary;
        // Each call adds a new observer on the view's lifecycle; if the view is destroyed before
        // the list is delivered, the observer is dropped and the rule is never saved.
        rules.observe(this.owner, new ListObserver(this, rule, handler, rules, 2));
    }

    /**
     * Inserts the INDICATOR rule of one dial code.
     */
    public final void addRule(String dialCode, RuleAction action) {
        // Country rules are always written for SIM1 and CALL, enabled, with the dial code as their
        // value.
        RuleEntry rule = new RuleEntry(null, RuleType.INDICATOR, action, RuleCategory.SIM1, RuleOption.CALL, dialCode, null, true, 0);
        this.currentRule = rule;
        // run is called directly rather than on a new thread, so its work starts on the caller's
        // thread.
        new DatabaseRunnable(this, rule, 1).run();
    }

    /**
     * Back to the rule lists, on the tab this editor came from.
     */
    public final void refresh() {
        Bundle bundle = new Bundle();
        bundle.putInt("selected_tab", this.selectedTab);
        Fragment lists = new MainFragment();
        lists.setArguments(bundle);
        // The context must be the hosting FragmentActivity, or this cast fails.
        FragmentTransaction transaction = ((FragmentActivity) this.context).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, lists, null);
        // Being on the back stack means Back from the lists returns to this editor.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
