/*
 * Turns the rule list's user actions into database writes. Each write runs on the database
 * executor through RuleWriteTask. The one exception is toggle, which goes through the repository's
 * runAction. The add dialog checks new values against prefixes, which the list screen has to keep
 * filled.
 */
package control;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.sytanex.prefixebloqueur.R;
import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import java.util.ArrayList;
import java.util.List;

import app.core.RuleWriteTask;
import entity.RuleEntry;
import enums.RuleAction;
import enums.RuleCategory;
import enums.RuleOption;
import enums.RuleType;
import viewmodel.RuleViewModel;

/**
 * The rule list's writes: adding a prefix rule, enabling or disabling a rule, deleting one.
 * prefixes holds the values of the prefix rules already there.
 */
public final class RuleController {
    public final int kind;
    public final Activity activity;
    public final RuleViewModel viewModel;
    /**
     * Compared by exact string, so "0612" and "+33612" count as different prefixes.
     */
    public List<String> prefixes = new ArrayList<>();

    public RuleController(Activity activity, RuleViewModel viewModel, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.viewModel = viewModel;
    }

    /**
     * Asks for a prefix and adds a rule blocking it, unless the field is empty or the prefix is
     * already in the list.
     */
    public void showAddDialog() {
        EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rule_add_title)
                .setView(input)
                .setPositiveButton(R.string.rule_add_button, (dialog, which) -> {
                    // Trimmed so that stray spaces do not make a new duplicate or a blank rule.
                    String value = input.getText().toString().trim();
                    // The duplicate check comes first, so a value already present gives the toast
                    // even if it would otherwise be valid. Empty input is dropped without any
                    // message.
                    if (prefixes.contains(value)) {
                        Toast.makeText(activity, R.string.rule_prefix_exists, Toast.LENGTH_SHORT).show();
                    } else if (!value.isEmpty()) {
                        // A global rule (no schedule), blocking calls on SIM1, enabled, with order
                        // 0.
                        RuleEntry rule = new RuleEntry(null, RuleType.AREA_CODE, RuleAction.BLOCK, RuleCategory.SIM1, RuleOption.CALL, value, null, true, 0);
                        // Kind 1 is the value the add paths hand RuleWriteTask.
                        CallFilterDatabase.executor.execute(new RuleWriteTask(viewModel.repository, rule, 1));
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    public void toggle(RuleEntry rule) {
        // Changes the same object the list shows before it is handed to the repository, so the
        // row's state changes at once.
        rule.enabled = !rule.enabled;
        viewModel.repository.runAction(rule);
    }

    public void delete(RuleEntry rule) {
        // Kind 2 is the value the delete path hands RuleWriteTask.
        CallFilterDatabase.executor.execute(new RuleWriteTask(viewModel.repository, rule, 2));
    }
}
