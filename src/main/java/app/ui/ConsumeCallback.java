/*
 * Billing consume listener that writes the result code and debug message to the debug log; every
 * kind logs the same line, and the purchase token is not logged.
 */
package app.ui;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

/**
 * Logs the end of a consume request.
 */
public final class ConsumeCallback implements ConsumeResponseListener {
	public final int kind;

	public ConsumeCallback(int kind)
	{
		this.kind = kind;
	}

	@Override
	public void onConsumeResponse(BillingResult billingResult, String purchaseToken)
	{
		Log.d("BillingClientConsume", "Consommation : code = " + billingResult.getResponseCode() +
									  ", message = " + billingResult.getDebugMessage());
	}
}
