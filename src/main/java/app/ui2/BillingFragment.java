package app.ui2;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;

import java.util.List;

/**
 * The donations tab: the products queried from Play Billing.
 */
public class BillingFragment extends Fragment {
    public BillingClient billingClient;
    public List products;

    public void onProductsLoaded(List products) {
        this.products = products;
    }
}
