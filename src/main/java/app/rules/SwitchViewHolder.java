package app.rules;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.core.WrapperHelper;
import entity.RuleEntry;
import app.ui2.CheckedChangeListener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row with an icon, a label and a toggle for one RuleEntry. item starts null.
 */
public final class SwitchViewHolder extends RecyclerView.ViewHolder {
   public final Handler handler;
   public final WrapperHelper listener;
   public final ImageView icon;
   public final Switch toggle;
   public final TextView label;
   public RuleEntry item;

   public SwitchViewHolder(View view, WrapperHelper listener) {
      super(view);
      // Uses the main-looper handler, so any work posted to it runs on the UI thread.
      this.handler = new Handler(Looper.getMainLooper());
      this.listener = listener;
      this.icon = (ImageView) view.findViewById(2131296826);
      this.toggle = (Switch) view.findViewById(2131296821);
      CardView card = (CardView) view.findViewById(2131296420);
      this.label = (TextView) view.findViewById(2131296815);

      this.toggle.setOnCheckedChangeListener(new CheckedChangeListener(this, view, 1));
   }
}
