/*
 * Feeds a RecyclerView from one of three data shapes picked by the constructor's mode: purchase
 * items shown in PurchaseViewHolder rows, or rule entries shown in RuleItemHolder or
 * RuleViewHolder rows that share one layout. getItemCount, onCreateViewHolder and onBindViewHolder
 * each switch on the same mode, so the casts on primary and secondary must match what was passed
 * in. In mode 0, primary is the item list and secondary the PurchaseUpdateListener. In mode 1,
 * primary is the rule list and secondary the MultiTypeHolder. In mode 2, primary is the
 * WrapperHelper and secondary the rule list.
 */
package app.ui2;

import com.sytanex.prefixebloqueur.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.core.MultiTypeHolder;
import app.core.WrapperHelper;
import entity.RuleEntry;
import app.rules.CheckedChangeListener;
import app.rules.RuleItemHolder;
import app.rules.RuleViewHolder;
import app.ui.click.ActionClickListener;

public final class ItemAdapter extends RecyclerView.Adapter {

	// 0 : produits d'achat, 1 : règles (RuleItemHolder), 2 : règles (RuleViewHolder)
	public final int mode;
	public final Object primary;
	/**
	 * Not set by the single-argument constructor, so in mode 2 the count stays 0 and nothing is
	 * bound until a rule list is assigned here.
	 */
	public Object secondary;

	/**
	 * The mode is stored unchecked, so any value other than 0 or 1 takes the mode 2 branch in
	 * every switch.
	 */
	public ItemAdapter(List pflist, Object pfback, int pfBase)
	{
		mode = pfBase;
		primary = pflist;
		secondary = pfback;
	}

	public ItemAdapter(WrapperHelper pfhost)
	{
		mode = 2;
		primary = pfhost;
	}


	@Override
	public final int getItemCount()
	{
		switch (mode)
		{
			case 0:
				// Unlike the rule modes, mode 0 calls size directly, so the list given in mode 0
				// must be non-null.
				return ((List) primary).size();
			case 1:
				List<RuleEntry> pfrules = (List<RuleEntry>) primary;
				return pfrules != null ? pfrules.size() : 0;
			default:
				ArrayList<RuleEntry> pfrulese = (ArrayList<RuleEntry>) secondary;
				return pfrulese != null ? pfrulese.size() : 0;
		}
	}


	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup pfparent, int pfType)
	{
		switch (mode)
		{
			case 0:
				// The holder's three views are looked up once, when the holder is created, so
				// binding only sets text and a listener.
				View view = LayoutInflater.from(pfparent.getContext())
					.inflate(R.layout.item_product, pfparent, false);
				PurchaseViewHolder vh = new PurchaseViewHolder(view);
				vh.titleView = view.findViewById(R.id.product_title);
				vh.subtitleView = view.findViewById(R.id.product_description);
				vh.actionButton = view.findViewById(R.id.btn_purchase);
				return vh;
			case 1:
				view = LayoutInflater.from(pfparent.getContext())
					.inflate(R.layout.edge_rule_item_layout, pfparent, false);
				// In mode 1, secondary must be a MultiTypeHolder or this cast throws when the
				// first row is created.
				RuleItemHolder vh1 = new RuleItemHolder(view,
														(MultiTypeHolder) secondary);
				return vh1;
			default:
				view = LayoutInflater.from(pfparent.getContext())
					.inflate(R.layout.edge_rule_item_layout, pfparent, false);
				RuleViewHolder vh2 = new RuleViewHolder(view,
														(WrapperHelper) primary);
				return vh2;
		}
	}


	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder pfholder, int pfposition)
	{
		switch (mode)
		{
			case 0:
				PurchaseViewHolder vh = (PurchaseViewHolder) pfholder;
				PackageItem pfitem = ((List<PackageItem>) primary).get(pfposition);
				vh.titleView.setText(pfitem.title);
				vh.subtitleView.setText(pfitem.subtitle);

				AppCompatButton btn = vh.actionButton;
				btn.setText(pfitem.actionLabel);
				PurchaseUpdateListener listener = (PurchaseUpdateListener) secondary;
				// A new listener with action code 1 is attached on every bind, so a recycled
				// button always acts on the item it now shows.
				ActionClickListener pfclick = new ActionClickListener(listener, pfitem,
																  1);
				btn.setOnClickListener(pfclick);
				return;
			case 1:
				RuleItemHolder vh1 = (RuleItemHolder) pfholder;
				RuleEntry pfentry = ((List<RuleEntry>) primary).get(pfposition);
				// A null entry leaves the recycled holder showing its previous row's content.
				if (pfentry != null)
				{
					vh1.rule = pfentry;
					Switch cb = vh1.enabledSwitch;
					// The old listener is removed before setChecked, so restoring this row's state
					// on a recycled switch does not fire the previous row's listener.
					cb.setOnCheckedChangeListener(null);
					// The description string is found by name: a type whose key is abc looks up
					// rule_block_description_abc. getIdentifier returns 0 when no such string
					// exists, and the unknown label is shown instead.
					String pfdesc_key = "rule_block_description_" + vh1.rule.getType().key;
					int pfdesc_resId = vh1.itemView.getContext().getResources()
						.getIdentifier(pfdesc_key, "string", vh1.itemView.getContext().getPackageName());
					String pfdesc_value = pfdesc_resId != 0 ? vh1.itemView.getContext()
						.getString(pfdesc_resId) : vh1.itemView.getContext().getString(R.string.unknown);
					String pfname_value = vh1.itemView.getContext()
						.getString(vh1.rule.getType().labelRes);
					vh1.nameView.setText(pfname_value);
					vh1.timeView.setText(pfdesc_value);
					cb.setChecked(vh1.rule.enabled);
					CheckedChangeListener pflist = new CheckedChangeListener(vh1,
																			 1);
					cb.setOnCheckedChangeListener(pflist);
				}
				return;
			default:
				RuleViewHolder vh2 = (RuleViewHolder) pfholder;
				ArrayList<RuleEntry> pfrules = (ArrayList<RuleEntry>) secondary;
				// A null list or a null entry at this position skips the bind, and the card keeps
				// its earlier state.
				if (pfrules != null)
				{
					RuleEntry pfrule = pfrules.get(pfposition);
					if (pfrule != null)
					{
						vh2.rule = pfrule;
						String pfactionDescKey = "rule_block_description_" + pfrule.getType().key;
						int pfdesc_resId = vh2.itemView.getContext().getResources()
							.getIdentifier(pfactionDescKey, "string", vh2.itemView.getContext().getPackageName());
						String pfdesc_value = pfdesc_resId != 0 ? vh2.itemView.getContext()
							.getString(pfdesc_resId) : vh2.itemView.getContext().getString(R.string.unknown);
						String pfenabled_labelName = vh2.itemView.getContext()
							.getString(pfrule.getType().labelRes);
						// This compares toString, so only a type whose name is INTERNATIONAL
						// gets the suffix.
						boolean pfenabled = pfrule.getType().toString().equals("INTERNATIONAL");
						if (pfenabled)
							vh2.labelView.setText(pfenabled_labelName + " \uD83D\uDC8E");
						else
							vh2.labelView.setText(pfenabled_labelName);
						vh2.detailView.setText(pfdesc_value);
						boolean pfruleValue = pfrule.enabled;
						// No checked-change listener is set or cleared here, unlike mode 1.
						vh2.enabledSwitch.setChecked(pfruleValue);
						// The card is made visible on each bind that has a rule.
						vh2.card.setVisibility(View.VISIBLE);
					}
				}
		}
	}
}
