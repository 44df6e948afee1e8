/*
 * Acts on the choice made in a list dialog for the object it was built with; action sets both that
 * object's class and the branch taken. On the rules screens, the picked index becomes a rule type
 * and opens the matching list. Folder lists first go through AppUtils.isPremium, and when it
 * refuses, a ButtonsFragment screen opens instead. The other actions open ButtonsFragment from a
 * list row, or hand a schedule's delete task to the database executor. Each screen change replaces
 * fragment_container and goes on the back stack, so Back returns to the screen that showed the
 * dialog.
 */
package app.rules;

import com.sytanex.prefixebloqueur.R;
import androidx.fragment.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import java.util.concurrent.Executor;

import app.core.CallContext;
import app.core.DatabaseTask;
import app.core.MultiTypeHolder;
import app.data.RuleOrderStore;
import app.data.RuleRepository;
import entity.RuleGroup;
import app.onboarding.ButtonsFragment;
import app.util.AppUtils;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    /**
     * 0 for RulesFragment, 1 for RuleListFragment, 2 for RuleItemHolder, and any other value for
     * CalendarItemViewHolder.
     */
    public final int action;
    /**
     * Typed as Object and cast in onClick to the class the action expects; a mismatched pair
     * throws ClassCastException when the dialog item is clicked.
     */
    public final Object target;

    public DialogChoiceListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Fragment buttonsFragment;
        switch (this.action) {
            case 0: {
                RulesFragment rulesFragment = (RulesFragment) this.target;
                // The index follows the four entries in the dialog. 0 gives MATCH, 1 gives
                // AREA_CODE and 2 gives INDICATOR. 3, the folder entry, gives null, which sends it
                // to the premium check below.
                String ruleType = i == 0 ? "MATCH" : i == 1 ? "AREA_CODE" : i == 2 ? "INDICATOR" : null;
                if (ruleType != null) {
                    rulesFragment.openRuleList(ruleType);
                } else {
                    // Folder rules open only when AppUtils.isPremium accepts this app's
                    // package. Otherwise ButtonsFragment opens with "AllowedFragment".
                    if (AppUtils.isPremium(rulesFragment.requireContext().getPackageName())) {
                        rulesFragment.openRuleList("FOLDER");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("fragmentInfo", "AllowedFragment");
                        buttonsFragment = new ButtonsFragment();
                        buttonsFragment.setArguments(bundle);
                        FragmentManager fragmentManager = rulesFragment.requireActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.fragment_container, buttonsFragment, null);
                        // The back-stack entry lets Back leave ButtonsFragment and return to the
                        // rules list; commit schedules the change rather than running it at once.
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                }
                return;
            }
            case 1: {
                RuleListFragment ruleListFragment = (RuleListFragment) this.target;
                // Same index mapping as action 0, but the list opens through RuleListFragment and
                // the fallback screen gets BlockedFragment instead of AllowedFragment.
                String ruleType = i == 0 ? "MATCH" : i == 1 ? "AREA_CODE" : i == 2 ? "INDICATOR" : null;
                if (ruleType != null) {
                    ruleListFragment.openRuleTypeFragment(ruleType);
                } else {
                    if (AppUtils.isPremium(ruleListFragment.requireContext().getPackageName())) {
                        ruleListFragment.openRuleTypeFragment("FOLDER");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("fragmentInfo", "BlockedFragment");
                        buttonsFragment = new ButtonsFragment();
                        buttonsFragment.setArguments(bundle);
                        FragmentManager fragmentManager = ruleListFragment.requireActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.fragment_container, buttonsFragment, null);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                }
                return;
            }
            case 2: {
                // The chosen index is not read here, so any entry opens the same screen.
                RuleItemHolder ruleItemHolder = (RuleItemHolder) this.target;
                Bundle bundle = new Bundle();
                bundle.putString("fragmentInfo", "BlockedFragment");
                buttonsFragment = new ButtonsFragment();
                buttonsFragment.setArguments(bundle);
                // The context reached through the holder must be a FragmentActivity, or this cast
                // throws.
                FragmentManager fragmentManager = ((FragmentActivity) ruleItemHolder.itemView.getContext()).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.fragment_container, buttonsFragment, null);
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            }
            default: {
                CalendarItemViewHolder calendarItemViewHolder = (CalendarItemViewHolder) this.target;
                // Only the first entry acts. Any other index, or a holder with no schedule bound,
                // closes the dialog with no change.
                if (i == 0) {
                    RuleGroup ruleGroup = calendarItemViewHolder.calendar;
                    if (ruleGroup != null) {
                        MultiTypeHolder listener = calendarItemViewHolder.listener;
                        Executor executor = CallFilterDatabase.executor;
                        // The task goes on the shared database executor instead of running on the
                        // caller's thread. It deletes the schedule and the rules it holds.
                        CallContext callContext = RuleOrderStore.callContext;
                        executor.execute(new DatabaseTask(callContext, ruleGroup, 2));
                    }
                }
                return;
            }
        }
    }
}
