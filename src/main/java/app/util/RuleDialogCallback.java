/*
 * Carries whatever a screen passes to its list rows in untyped fields, filled by one of three
 * constructors or set directly. onRuleAction needs activity to hold a Context. openRuleDetail
 * needs fragmentManager, which only the four-argument constructor sets.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sytanex.prefixebloqueur.R;
import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import app.core.MultiTypeHolder;
import app.core.RuleWriteTask;
import entity.RuleEntry;
import ui.rules.RuleAdapterHolder;

/**
 * What a screen hands to its rows. The rule lists build it with the activity, the rule repository
 * and the fragment manager, and it deletes and edits their rules. The call screens build it with
 * the activity, the contact loader and their view model. The schedule list fills first, second and
 * third with the row inflater, the controller and the drag handler.
 */
public final class RuleDialogCallback {
    /**
     * Only the four-argument constructor can set this to true. The other constructors fix it at
     * false.
     */
    public final boolean flag;
    public Object activity;
    public Object repository;
    public Object fragmentManager;
    public Object contacts;
    public Object first;
    public Object second;
    public Object third;

    /**
     * Leaves every field null, so callers must fill public fields such as first, second and third
     * afterwards.
     */
    public RuleDialogCallback() {
        this.flag = false;
    }

    public RuleDialogCallback(boolean flag, Object activity, Object repository, FragmentManager fragmentManager) {
        this.flag = flag;
        this.activity = activity;
        this.repository = repository;
        this.fragmentManager = fragmentManager;
    }

    public RuleDialogCallback(Object activity, Object contacts, Object repository) {
        this.flag = false;
        this.activity = activity;
        this.contacts = contacts;
        this.repository = repository;
    }

    /**
     * Deletes the rule on the database executor.
     */
    public final void onRuleAction(RuleEntry rule) {
        // Casting activity to Context means this works only when activity holds a Context.
        MultiTypeHolder holder = MultiTypeHolder.getInstance(CallFilterDatabase.getInstance((Context) this.activity));
        // The write runs on the executor, so the rule may still exist when this method returns.
        CallFilterDatabase.executor.execute(new RuleWriteTask(holder, rule, 2));
    }

    /**
     * Opens the rule editor on this rule: its type and action, its id and its value. Closing the
     * editor returns to the tab of the rule's list (2 for ALLOW, else 0).
     */
    public final void openRuleDetail(int id, String value, String type, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("rule_type", type);
        bundle.putString("rule_action", action);
        // For example, ALLOW gives tab 2, while any other action, including null, gives 0.
        bundle.putInt("selected_tab", "ALLOW".equals(action) ? 2 : 0);
        bundle.putInt("rule_id", id);
        bundle.putString("rule_value", value);
        RuleAdapterHolder editor = new RuleAdapterHolder();
        editor.setArguments(bundle);
        FragmentTransaction transaction = ((FragmentManager) this.fragmentManager).beginTransaction();
        // The editor replaces whatever fragment is in the container, and the back-stack entry lets
        // Back bring the list back.
        transaction.replace(R.id.fragment_container, editor, null);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
