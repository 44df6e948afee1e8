package app.ui2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import enums.RuleAction;
import app.callfilter.ui.DbTask;
import app.core.MultiTypeHolder;
import ui.rules.CountryEntry;
import ui.rules.RuleAdapterHolder;
import app.country.RuleSectionHolder;
import ui.rules.RuleToggleListener;
import entity.RuleEntry;
import app.ui.ConsumeCallback;

/**
 * What host and argument hold depends on the interface method called and on mode; each method
 * casts them to the types it needs.
 */
public final class PurchaseAcknowledgeHandler implements AcknowledgePurchaseResponseListener,
																		RuleToggleListener,
																		Z0.b_2,
																		Y0.h_2 {

	public final int mode;
	public final Object host;
	public final Object argument;

	public PurchaseAcknowledgeHandler(Object pfhost, Object pfcandidate,
														   int pfBase)
	{
		mode = pfBase;
		host = pfhost;
		argument = pfcandidate;
	}


	@Override
	public void onToggle(CountryEntry pfcountry, boolean pfchecked)
	{
		switch (mode)
		{
			// Mode 1 holds a RuleAdapterHolder directly; other modes reach one through a
			// RuleSectionHolder.
			case 1:
				RuleAdapterHolder pfhost = (RuleAdapterHolder) host;
				pfcountry.selected = pfchecked;
				String pfdialCode = pfcountry.dialCode;
				if (pfchecked)
				{
					// valueOf throws IllegalArgumentException if actionType is not an exact
					// RuleAction name.
					RuleAction pfaction = RuleAction.valueOf(pfhost.actionType);
					pfhost.updateRule(pfdialCode, pfaction);
				}
				else
				{
					RuleEntry pfrule = pfhost.rulesByDialCode.get(pfdialCode);
					// Unchecking with no stored rule for that dial code only updates the selection
					// flag.
					if (pfrule != null)
					{
						DbTask pfrunnable = new DbTask(pfhost, (MultiTypeHolder) argument,
																							 pfrule, 1);
						// DbTask runs off the calling thread, with mode 1 here and mode 3 in the
						// section branch.
						Executors.newSingleThreadExecutor()
							.execute(pfrunnable);
					}
				}
				return;
			default:
				RuleSectionHolder pfholder = (RuleSectionHolder) host;
				pfcountry.selected = pfchecked;
				RuleAdapterHolder adapterHolder = pfholder.adapterHolder;
				pfdialCode = pfcountry.dialCode;
				if (pfchecked)
				{
					RuleAction pfaction = RuleAction.valueOf(adapterHolder.actionType);
					adapterHolder.updateRule(pfdialCode, pfaction);
				}
				else
				{
					RuleEntry pfrule = adapterHolder.rulesByDialCode.get(pfdialCode);
					if (pfrule != null)
					{
						DbTask pfrunnable = new DbTask(pfholder, (MultiTypeHolder) argument,
																							 pfrule, 3);
						Executors.newSingleThreadExecutor()
							.execute(pfrunnable);
					}
				}
		}
	}
	
	
	@Override
	public Object apply(Object pfdb)
	{
		SQLiteDatabase pfdb2 = (SQLiteDatabase) pfdb;
		Y0.j_2 pfhost = (Y0.j_2) host;
		Y0.a_2 config = pfhost.k;
		R0.j_2 pfquery = (R0.j_2) argument;
		ArrayList<Y0.b_2> pftyped = pfhost.v(pfdb2, pfquery, config.b);
		// Complète avec les autres valeurs de O0.c_2 tant que la limite n'est pas atteinte
		for (O0.c_2 pfalt: O0.c_2.values())
		{
			// The value of pfquery.c was already fetched above, so only the other values top up
			// the list.
			if (pfalt != pfquery.c)
			{
				// The loop stops as soon as the limit config.b is met. With b at 10 and 7 rows
				// already read, the next query asks for 3.
				int pfremaining = config.b - pftyped.size();
				if (pfremaining <= 0)
				{
					break;
				}
				C.w_2 pfqueryBuilder = R0.j_2.a();
				pfqueryBuilder.n(pfquery.a);
				pfqueryBuilder.o(pfalt);
				pfqueryBuilder.b = pfquery.b;
				pftyped.addAll(pfhost.v(pfdb2, pfqueryBuilder.b(), pfremaining));
			}
		}
		Y0.b_2 pfitem2;
		HashMap<Long, Set<Y0.i_2>> pfmap = new HashMap<>();
		// Builds for example "event_id IN (3,7,12)", with commas only between ids.
		StringBuilder pfargs = new StringBuilder("event_id IN (");
		int pfi = 0;
		while (pfi < pftyped.size())
		{
			pfargs.append(pftyped.get(pfi).a);
			if (pfi < pftyped.size() - 1)
			{
				pfargs.append(',');
			}
			pfi++;
		}
		pfargs.append(')');
		String[] pfcolumns = new String[] { "event_id", "name", "value"
		};
		String pfwhere = pfargs.toString();
		Cursor pfcursor = pfdb2.query("event_metadata", pfcolumns, pfwhere, null, null, null, null);
		try{
			while (pfcursor.moveToNext())
			{
				long pfeventId = pfcursor.getLong(0);
				// Metadata rows are grouped into one set per event id.
				Set<Y0.i_2> pfmetaSet = pfmap.get(pfeventId);
				if (pfmetaSet == null)
				{
					pfmetaSet = new HashSet<>();
					pfmap.put(Long.valueOf(pfeventId), pfmetaSet);
				}
				pfmetaSet.add(new Y0.i_2(pfcursor.getString(1), pfcursor.getString(2)));
			}
		} finally {
			// The cursor is closed in finally so it is released even if reading a row throws.
			pfcursor.close();
		}
		// Ajoute les métadonnées lues à chaque événement
		ListIterator<Y0.b_2> pfit = pftyped.listIterator();
		while (pfit.hasNext())
		{
			pfitem2 = pfit.next();
			// Events with no metadata rows keep their original object.
			if (!pfmap.containsKey(Long.valueOf(pfitem2.a)))
			{
				continue;
			}
			R0.h_2 pfbuilder = pfitem2.c.c();
			long pfid = pfitem2.a;
			Set<Y0.i_2> pfmetas = pfmap.get(Long.valueOf(pfid));
			for (Y0.i_2 m: pfmetas)
			{
				pfbuilder.a(m.a, m.b);
			}
			R0.i_2 pfenriched = pfbuilder.c();
			pfitem2 = new Y0.b_2(pfid, pfitem2.b, pfenriched);
			// Items are replaced in place, so the list keeps the order the queries returned.
			pfit.set(pfitem2);
		}
		return pftyped;
	}
	
	
	@Override
	public Object execute()
	{
		switch (mode)
		{
			case 4:
				Y0.j_2 pfhost = (Y0.j_2) ((X0.k_2) host).c;
				Iterable pfids = (Iterable) argument;
				// The delete runs only when there is at least one id.
				if (pfids.iterator().hasNext())
				{
					String pfsql = "DELETE FROM events WHERE _id in " + Y0.j_2.T(pfids);
					SQLiteStatement pfstatement = pfhost.a().compileStatement(pfsql);
					pfstatement.execute();
				}
				return null;
			default:
				X0.k_2 pfhost1 = (X0.k_2) host;
				Map<String, Integer> pfpayloadErrors = (Map<String, Integer>) argument;
				Iterator it = pfpayloadErrors.entrySet()
					.iterator();
				while (it.hasNext())
				{
					Map.Entry<String, Integer> pfentry = (Map.Entry<String, Integer>) it.next();
					// The map value is the event id, widened from int to long; the key is the
					// detail text.
					long pfevent_id = pfentry.getValue()
						.intValue();
					U0.c_2 pfcode = U0.c_2.INVALID_PAYLOD;
					String pfdetail = pfentry.getKey();
					Y0.j_2 eventRepository = (Y0.j_2) pfhost1.i;
					eventRepository.R(pfevent_id, pfcode, pfdetail);
				}
				return null;
		}
	}
	
	
	@Override
	public void onAcknowledgePurchaseResponse(BillingResult pfbillingResult)
	{
		BillingFragment pfhost = (BillingFragment) host;
		String pfdebugMessage2;
		// A non-OK acknowledgement does nothing here.
		if (pfbillingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
		{
			Toast.makeText(pfhost.requireContext(), "Merci pour votre donation!", Toast.LENGTH_LONG)
				.show();
			pfdebugMessage2 = ((Purchase) argument).getPurchaseToken();
			ConsumeCallback pflistener2 = new ConsumeCallback(1);
			ConsumeParams pfconsumeParams = ConsumeParams.newBuilder()
				.setPurchaseToken(pfdebugMessage2)
				.build();
			// Consuming with the same token lets the same product be bought again.
			pfhost.billingClient.consumeAsync(pfconsumeParams, pflistener2);
		}
	}

}
