/*
 * Receives purchase updates from the billing client. For each purchase that is PURCHASED and not
 * yet acknowledged, it sends an acknowledgement through the fragment's billingClient with a mode-0
 * PurchaseAcknowledgeHandler, which then consumes the purchase. A non-OK result or a null list is
 * only logged.
 */
package app.ui2;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public final class PurchaseUpdateListener implements PurchasesUpdatedListener {
	public final BillingFragment fragment;
	
	public PurchaseUpdateListener(BillingFragment pfhost)
	{
		fragment = pfhost;
	}
	
	
	@Override
	public void onPurchasesUpdated(BillingResult pfbillingResult, 
											   List<Purchase> pfpurchases)
	{
		BillingFragment pfhost = fragment;
		Log.d("BillingClientListener", "Listener invoqué : code = " + pfbillingResult.getResponseCode() +
										", message = " + pfbillingResult.getDebugMessage());
		if (pfbillingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && pfpurchases != null)
		{
			for (Purchase pfpurchase : pfpurchases) {
				// Acquitte les achats finalisés qui ne le sont pas encore
				if (pfpurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !pfpurchase.isAcknowledged()) {
					// Each purchase gets its own handler, so the later consume step uses that
					// purchase's token.
					AcknowledgePurchaseResponseListener acknowledgeListener = new PurchaseAcknowledgeHandler(pfhost,
								pfpurchase, 0);
							AcknowledgePurchaseParams ackParams = AcknowledgePurchaseParams.newBuilder()
							.setPurchaseToken(pfpurchase.getPurchaseToken())
							.build();
							pfhost.billingClient.acknowledgePurchase(ackParams, acknowledgeListener);
				}
			}
		}
		else
		{
			Log.e("BillingClientListener", "Échec de la transaction. Code = " +
											pfbillingResult.getResponseCode() + ", message = " + pfbillingResult.getDebugMessage());
		}
	}
}
