/*
 * Holds the icon, switch and label of a rule row that can be toggled; ApplyRunnable kind 0 reaches
 * its listener to apply a rule's enabled state.
 */
package app.rules;

import com.sytanex.prefixebloqueur.R;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import app.core.WrapperHelper;
import entity.RuleEntry;
import app.ui2.CheckedChangeListener;

import androidx.recyclerview.widget.RecyclerView;

public final class SwitchViewHolder extends RecyclerView.ViewHolder {
   public final Handler handler;
   public final WrapperHelper listener;
   public final ImageView icon;
   public final Switch toggle;
   public final TextView label;
   /**
    * Set by the binding code; the constructor does not assign it.
    */
   public RuleEntry item;

   public SwitchViewHolder(View view, WrapperHelper listener) {
      super(view);
      this.handler = new Handler(Looper.getMainLooper());
      this.listener = listener;
      this.icon = view.findViewById(R.id.rule_icon);
      this.toggle = view.findViewById(R.id.rule_switch);
      this.label = view.findViewById(R.id.switch_label);

      // The checked-change listener receives this holder and the row view, with kind 1.
      this.toggle.setOnCheckedChangeListener(new CheckedChangeListener(this, view, 1));
   }
}
