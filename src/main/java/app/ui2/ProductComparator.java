package app.ui2;

import com.android.billingclient.api.ProductDetails;

import java.util.Arrays;
import java.util.Comparator;

import app.callfilter.ui.ContactAdapter;
import app.util.Contact;

public final class ProductComparator implements Comparator {
	// 0 : ordre des produits d'achat, autre valeur : tri des contacts par nom
	public final int mode;
	public final Object host;

	public ProductComparator(Object pfhost, int pfBase) {
		mode = pfBase;
		host = pfhost;
	}


	@Override
	public int compare(Object pffirst, Object pfsecond)
	{
		switch (mode)
		{
			case 0:
				ProductDetails pfa = (ProductDetails) pffirst;
				ProductDetails pfb = (ProductDetails) pfsecond;
				int pfindexA = Arrays.asList(new String[]{"subscription_001", "subscription_005",
						"dn_001", "donation_005", "donation_010", "donation_025", "donation_050", "donation_100"
				}).indexOf(pfa.getProductId());
				int pfindexB = Arrays.asList(new String[]{"subscription_001", "subscription_005",
						"dn_001", "donation_005", "donation_010", "donation_025", "donation_050", "donation_100"
				}).indexOf(pfb.getProductId());
				return Integer.compare(pfindexA, pfindexB);
			default:
				Contact pfa2 = (Contact) pffirst;
				Contact pfb2 = (Contact) pfsecond;
				// When sectionsEnabled is true, names sort ascending and ignore case; otherwise
				// the order is reversed.
				if (((ContactAdapter) host).sectionsEnabled)
				{
					return pfa2.name.compareToIgnoreCase(pfb2.name);
				}
				else
				{
					return pfb2.name.compareToIgnoreCase(pfa2.name);
				}
		}
	}
}
