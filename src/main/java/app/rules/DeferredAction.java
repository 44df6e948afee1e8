/*
 * Applies a switch's new on/off state to the model behind a list row, as a Runnable so it can be
 * posted and run later. The constructor takes the row holder, the new state and a kind. run casts
 * the holder to the row type that kind expects, writes the state only when it differs from the
 * stored one, and then persists the change. A kind outside 0 to 2 does nothing.
 */
package app.rules;


import entity.RuleEntry;
import entity.RuleGroup;
import app.util.RuleDialogCallback;
import app.data.RuleOrderStore;
import app.data.RuleRepository;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;


import app.core.MultiTypeHolder;

import java.io.InputStream;
import java.util.WeakHashMap;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Behaviour depends on kind: kinds 0 to 2 push flag into a rule or group.
 */
public final class DeferredAction implements Runnable {
   /**
    * Picks the branch in run and so fixes what target must be: 0 needs a RuleHolder, 1 a
    * RuleItemHolder and 2 a CalendarItemViewHolder. A mismatch throws ClassCastException when run
    * is called.
    */
   public final int kind;
   public final Object target;
   public final boolean flag;


   public DeferredAction(RecyclerView.ViewHolder holder, boolean flag, int kind) {
      this.kind = kind;
      this.target = holder;
      this.flag = flag;
   }


   public final void run() {
      Object target = this.target;
      boolean flag = this.flag;
      switch(this.kind) {
      case 0:
         RuleHolder ruleHolder = (RuleHolder)target;
         RuleDialogCallback callback = ruleHolder.callback;
         RuleEntry rule = ruleHolder.rule;
         // Comparing first skips a repository write when the rule already has this state.
         if(rule.enabled != flag) {
            rule.enabled = flag;
            ((RuleRepository)callback.repository).update(rule);
         }
         // The panel follows the flag even when nothing was written, so the row always ends up
         // showing the requested state.
         ruleHolder.setExpanded(flag);
         break;
      case 1:
         RuleItemHolder itemHolder = (RuleItemHolder)target;
         RuleEntry itemRule = itemHolder.rule;
         MultiTypeHolder controller = itemHolder.ruleController;
         if(itemRule.enabled != flag) {
            Log.d("Rule", "Changing rule enabled state for rule: " + itemRule.value + " to: " + flag);
            itemRule.enabled = flag;
            ((RuleRepository)controller.secondary).update(itemRule);
         }
         break;
      case 2:
         CalendarItemViewHolder calendarHolder = (CalendarItemViewHolder)target;
         RuleGroup group = calendarHolder.calendar;
         if(group.enabled != flag) {
            group.enabled = flag;
            // Group changes go through the static RuleOrderStore.save rather than through a
            // repository held by the row.
            RuleOrderStore.save(group);
         }
         break;
      }

   }
}
