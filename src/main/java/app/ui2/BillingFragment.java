/*
 * Lists purchasable products. onCreateView inflates the layout and builds a BillingClient whose
 * purchase updates go to a PurchaseUpdateListener, then starts the connection with a WrapperHelper
 * callback. onProductsLoaded later sorts the products, turns each one into a PackageItem and posts
 * an ItemAdapter to the RecyclerView. onDestroyView ends the connection, so each view gets its own
 * client.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.sytanex.prefixebloqueur.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.WrapperHelper;

/**
 * The donations tab: the products queried from Play Billing. The code also calls it BillingManager,
 * PackagesFragment and DetailsFragment.
 */
public class BillingFragment extends Fragment {
    public BillingClient billingClient;
    public List<ProductDetails> products = new ArrayList<>();
    /**
     * One instance serves as the client's purchase listener and is also handed to every
     * ItemAdapter built here.
     */
    public PurchaseUpdateListener purchaseUpdateListener;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_billing, container, false);
        recyclerView = view.findViewById(R.id.products_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        purchaseUpdateListener = new PurchaseUpdateListener(this);
        billingClient = BillingClient.newBuilder(requireContext())
                .setListener(purchaseUpdateListener)
                .enablePendingPurchases()
                .build();
        // Once connected, WrapperHelper queries the products and hands them to onProductsLoaded.
        billingClient.startConnection(new WrapperHelper(this, 8));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with startConnection in onCreateView. A recreated view builds a fresh client
        // rather than reusing this one.
        billingClient.endConnection();
    }

    /**
     * Runs on a billing thread; the list is shown on the main thread.
     */
    public void onProductsLoaded(List products) {
        // The sort changes the caller's list in place, and that same list object then becomes
        // products.
        Collections.sort(products, new ProductComparator(this, 0));
        this.products = products;
        ArrayList<PackageItem> items = new ArrayList<>();
        for (ProductDetails product : this.products) {
            // Id, name and description are copied straight from ProductDetails. Only the price
            // label goes through getPrice.
            items.add(new PackageItem(product.getProductId(), product.getName(), product.getDescription(), getPrice(product)));
        }
        // The items list is complete before post queues the adapter swap onto the view's thread.
        // The lambda therefore never sees a list that is still being filled.
        recyclerView.post(() -> recyclerView.setAdapter(new ItemAdapter(items, purchaseUpdateListener, 0)));
    }

    /**
     * The price of a one-time product, or of the first phase of a subscription's first offer.
     */
    public static String getPrice(ProductDetails product) {
        if (product.getOneTimePurchaseOfferDetails() != null) {
            return product.getOneTimePurchaseOfferDetails().getFormattedPrice();
        }
        List<ProductDetails.SubscriptionOfferDetails> offers = product.getSubscriptionOfferDetails();
        if (offers == null || offers.isEmpty()) {
            // A product with neither a one-time offer nor any subscription offer gets an empty
            // label rather than null.
            return "";
        }
        // Only the first phase of the first offer is read. For a subscription with an introductory
        // phase, this is the introductory price.
        return offers.get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
    }
}
