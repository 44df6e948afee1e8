package app.rules;

import N.I0_2;
import N.X_2;
import N.b0_2;

import entity.RuleEntry;
import entity.RuleGroup;
import app.util.RuleDialogCallback;
import D.i_2;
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

import com.airbnb.lottie.LottieCompositionFactory;

import app.core.MultiTypeHolder;

import java.io.InputStream;
import java.util.WeakHashMap;

import k0.q0_2;

/**
 * Behaviour depends on kind. Kinds 0 to 2 push flag into a rule or group, 3 hands the stream to
 * the Lottie factory, and anything else shows the soft keyboard for the View in target.
 */
public final class DeferredAction implements Runnable {
   public final int kind;
   public final Object target;
   public final boolean flag;

   /**
    * Kind 4 falls through to the default branch, so target must be a View.
    */
   public DeferredAction(EditText editText) {
      this.kind = 4;
      this.target = editText;
      this.flag = false;
   }

   public DeferredAction(q0_2 holder, boolean flag, int kind) {
      this.kind = kind;
      this.target = holder;
      this.flag = flag;
   }

   public DeferredAction(boolean flag, InputStream stream) {
      this.kind = 3;
      this.flag = flag;
      this.target = stream;
   }

   public final void run() {
      Object target = this.target;
      boolean flag = this.flag;
      switch(this.kind) {
      case 0:
         RuleHolder ruleHolder = (RuleHolder)target;
         RuleDialogCallback callback = ruleHolder.callback;
         RuleEntry rule = ruleHolder.rule;
         callback.getClass();
         // The rule is persisted only on a real change, but the panels are re-synced either way.
         if(rule.enabled != flag) {
            rule.enabled = flag;
            ((RuleRepository)callback.second).update(rule);
         }
         ruleHolder.setExpanded(flag);
         break;
      case 1:
         RuleItemHolder itemHolder = (RuleItemHolder)target;
         RuleEntry itemRule = itemHolder.rule;
         MultiTypeHolder controller = itemHolder.ruleController;
         controller.getClass();
         if(itemRule.enabled != flag) {
            Log.d("Rule", "Changing rule enabled state for rule: " + itemRule.getName() + " to: " + flag);
            itemRule.enabled = flag;
            ((RuleRepository)controller.secondary).update(itemRule);
         }
         break;
      case 2:
         CalendarItemViewHolder calendarHolder = (CalendarItemViewHolder)target;
         RuleGroup group = calendarHolder.calendar;
         MultiTypeHolder listener = calendarHolder.listener;
         listener.getClass();
         // The group is saved only when its enabled state differs from flag.
         if(group.enabled != flag) {
            group.enabled = flag;
            ((RuleOrderStore)listener.primary).getClass();
            RuleOrderStore.save(group);
         }
         break;
      case 3:
         LottieCompositionFactory.k(flag, (InputStream)target);
         break;
      default:
         View view = (View)target;
         I0_2 insetsController;
         if(flag) {
            WeakHashMap viewMap = b0_2.a;
            // Below API 30 the controller is built from the hosting activity's window. A context
            // chain that ends without an Activity, or an Activity with no window, yields no
            // controller.
            if(Build.VERSION.SDK_INT < 30) {
               // Walk the context chain up to the hosting activity's window
               Context context = view.getContext();

               while(true) {
                  if(!(context instanceof ContextWrapper)) {
                     insetsController = null;
                     break;
                  }

                  if(context instanceof Activity) {
                     Window window = ((Activity)context).getWindow();
                     if(window != null) {
                        I0_2 controllerForWindow = new I0_2(window, view);
                        insetsController = controllerForWindow;
                        break;
                     }
                     insetsController = null;
                     break;
                  } else {
                     context = ((ContextWrapper)context).getBaseContext();
                  }
               }
            } else {
               insetsController = X_2.c(view);
            }

            if(insetsController != null) {
               insetsController.a.o0();
               return;
            }
         }
         // This path runs when flag is false or no controller was found. The controller path
         // returns before reaching it.
         InputMethodManager imm = (InputMethodManager)i_2.getSystemService(view.getContext(), InputMethodManager.class);
         imm.showSoftInput(view, 1);
         return;
      }

   }
}
