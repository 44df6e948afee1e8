/*
 * Gathers product details from the billing queries into one results list and hands it to the
 * fragment once. Each query gets its own callback, but all of them share the same list and
 * AtomicInteger, which must start at the number of queries sent. A response adds its products only
 * on OK with a non-null list, and logs any failure. It then decrements the counter, and the
 * response that brings it to zero calls onProductsLoaded. A failed query still counts down, so
 * whatever did arrive is delivered. The two modes differ only in their log text.
 */
package app.ui2;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class ProductDetailsCallback implements ProductDetailsResponseListener {

	// 0 : requête in-app, autre valeur : requête abonnements
	public final int queryType;
	public final BillingFragment fragment;
	public final AtomicInteger pending;
	public final List results;

	public ProductDetailsCallback(BillingFragment pfhost, ArrayList pfresults, AtomicInteger pfpending, int pfBase)
	{
		queryType = pfBase;
		fragment = pfhost;
		results = pfresults;
		pending = pfpending;
	}


	@Override
	public void onProductDetailsResponse(BillingResult pfbillingResult, 
											   List<ProductDetails> pfdetailsList)
	{
		switch (queryType)
		{
			case 0:
				String pfdebugMessage;
				BillingFragment pfhost = fragment;
				pfdebugMessage = pfbillingResult.getDebugMessage();
				Log.d("BillingClientQuery", "Callback in-app : code = " + pfbillingResult.getResponseCode() +
											", message = " + pfdebugMessage);
				if (pfbillingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && pfdetailsList != null)
				{
					Log.d("BillingClientQuery", "In-app, produits retournés : " + pfdetailsList.size());
					List pfresults = results;
					pfresults.addAll(pfdetailsList);
				}
				else
				{
					pfdebugMessage = pfbillingResult.getDebugMessage();
					Log.e("BillingClientQuery", "Échec de la requête in-app : " + pfdebugMessage);
				}
				// La dernière requête terminée transmet tous les résultats
				if (pending.decrementAndGet() == 0)
				{
					// The shared list itself is passed on, holding every product added by both
					// query types.
					pfhost.onProductsLoaded(results);
				}
				return;
			default:
				pfhost = fragment;
				pfdebugMessage = pfbillingResult.getDebugMessage();
				Log.d("BillingClientQuery", "Callback subs : code = " + pfbillingResult.getResponseCode() +
											", message = " + pfdebugMessage);
				if (pfbillingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && pfdetailsList != null)
				{
					Log.d("BillingClientQuery", "Subs, produits retournés : " + pfdetailsList.size());
					List pfresults = results;
					pfresults.addAll(pfdetailsList);
				}
				else
				{
					pfdebugMessage = pfbillingResult.getDebugMessage();
					Log.e("BillingClientQuery", "Échec de la requête subs : " + pfdebugMessage);
				}
				// Both branches use one counter, so arrival order does not matter. With a count of
				// 2, the first response leaves 1 and the second reaches 0 and delivers.
				if (pending.decrementAndGet() == 0)
				{
					pfhost.onProductsLoaded(results);
				}
		}
	}
}
