/*
 * Applies one rule's enabled state when run, routing to a listener chosen by kind; the holder must
 * be the matching view-holder class, or the cast in run throws ClassCastException.
 */
package app.rules;

import entity.RuleEntry;

import androidx.recyclerview.widget.RecyclerView;

public final class ApplyRunnable implements Runnable {
   public final int kind;
   public final RecyclerView.ViewHolder holder;
   public final RuleEntry item;
   public final boolean checked;

   public ApplyRunnable(RecyclerView.ViewHolder holder, RuleEntry item, boolean checked, int kind) {
      this.kind = kind;
      this.holder = holder;
      this.item = item;
      this.checked = checked;
   }

   @Override
   public final void run() {
      // Kind 0 expects a SwitchViewHolder; any other kind expects a RuleViewHolder.
      switch (this.kind) {
         case 0:
            ((SwitchViewHolder) this.holder).listener.setRuleEnabled(this.item, this.checked);
            return;
         default:
            ((RuleViewHolder) this.holder).actions.setRuleEnabled(this.item, this.checked);
            return;
      }
   }
}
