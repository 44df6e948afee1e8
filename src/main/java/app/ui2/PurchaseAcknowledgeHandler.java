/*
 * Serves two roles chosen by how it is built. As an acknowledge listener, host is a
 * BillingFragment and argument the Purchase; on success it thanks the user and consumes that
 * purchase. As a rule toggle listener, host is a RuleAdapterHolder in mode 1 or a RuleListHolder
 * otherwise, and argument is a MultiTypeHolder. Checking a country adds a rule for its dial code,
 * and unchecking queues a DbTask for the existing rule on the database executor.
 * onAcknowledgePurchaseResponse ignores mode, so in that role host must be a BillingFragment.
 */
package app.ui2;

import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import enums.RuleAction;
import app.callfilter.ui.DbTask;
import app.core.MultiTypeHolder;
import ui.rules.CountryEntry;
import ui.rules.RuleAdapterHolder;
import ui.rules.RuleListHolder;
import ui.rules.RuleToggleListener;
import entity.RuleEntry;
import app.ui.ConsumeCallback;

public final class PurchaseAcknowledgeHandler implements AcknowledgePurchaseResponseListener,
																		RuleToggleListener {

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
			// RuleListHolder.
			case 1:
				RuleAdapterHolder pfhost = (RuleAdapterHolder) host;
				// The entry's selected flag is set first, whatever happens in the rule step after
				// it.
				pfcountry.selected = pfchecked;
				String pfdialCode = pfcountry.dialCode;
				if (pfchecked)
				{
					// valueOf throws IllegalArgumentException if actionName is not an exact
					// RuleAction name.
					RuleAction pfaction = RuleAction.valueOf(pfhost.actionName);
					pfhost.addRule(pfdialCode, pfaction);
				}
				else
				{
					RuleEntry pfrule = pfhost.rulesByDialCode.get(pfdialCode);
					// If no rule exists for this dial code, unchecking changes only the flag.
					if (pfrule != null)
					{
						DbTask pfrunnable = new DbTask(pfhost, (MultiTypeHolder) argument,
																							 pfrule, 1);
						// DbTask runs on the database's shared pool, with mode 1 here and mode 3 in
						// the section branch.
						CallFilterDatabase.executor
							.execute(pfrunnable);
					}
				}
				return;
			default:
				RuleListHolder pfholder = (RuleListHolder) host;
				pfcountry.selected = pfchecked;
				RuleAdapterHolder adapterHolder = pfholder.adapterHolder;
				pfdialCode = pfcountry.dialCode;
				if (pfchecked)
				{
					RuleAction pfaction = RuleAction.valueOf(adapterHolder.actionName);
					adapterHolder.addRule(pfdialCode, pfaction);
				}
				else
				{
					RuleEntry pfrule = adapterHolder.rulesByDialCode.get(pfdialCode);
					if (pfrule != null)
					{
						// Here the DbTask gets the RuleListHolder and mode 3, where mode 1 passes
						// the RuleAdapterHolder itself.
						DbTask pfrunnable = new DbTask(pfholder, (MultiTypeHolder) argument,
																							 pfrule, 3);
						CallFilterDatabase.executor
							.execute(pfrunnable);
					}
				}
		}
	}
	
	
	@Override
	public void onAcknowledgePurchaseResponse(BillingResult pfbillingResult)
	{
		BillingFragment pfhost = (BillingFragment) host;
		String pfdebugMessage2;
		// Any non-OK result does nothing: no message is shown and nothing is consumed.
		if (pfbillingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
		{
			Toast.makeText(pfhost.requireContext(), "Merci pour votre donation!", Toast.LENGTH_LONG)
				.show();
			pfdebugMessage2 = ((Purchase) argument).getPurchaseToken();
			// Consuming runs only after the acknowledgement succeeds, and uses the same purchase
			// token; in Play Billing, a consumed product can be bought again.
			ConsumeCallback pflistener2 = new ConsumeCallback(1);
			ConsumeParams pfconsumeParams = ConsumeParams.newBuilder()
				.setPurchaseToken(pfdebugMessage2)
				.build();
			pfhost.billingClient.consumeAsync(pfconsumeParams, pflistener2);
		}
	}

}
