/*
 * Orders two kinds of objects, chosen by mode. Mode 0 sorts billing ProductDetails by where their
 * product ID appears in a fixed list. Any other mode sorts Contact objects by name,
 * case-insensitively, ascending or descending according to the host ContactAdapter's
 * sectionsEnabled flag.
 */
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

	public ProductComparator(Object host, int mode) {
		this.mode = mode;
		this.host = host;
	}


	@Override
	public int compare(Object first, Object second)
	{
		switch (mode)
		{
			case 0:
				ProductDetails firstProduct = (ProductDetails) first;
				ProductDetails secondProduct = (ProductDetails) second;
				// indexOf returns -1 for an ID that is not in the list, so unknown products sort
				// before every listed one. For example, a listed product at 0 against an unknown
				// one at -1 gives compare(listed, unknown) = 1.
				int firstIndex = Arrays.asList(new String[]{"subscription_001", "subscription_005",
						"dn_001", "donation_005", "donation_010", "donation_025", "donation_050", "donation_100"
				}).indexOf(firstProduct.getProductId());
				int secondIndex = Arrays.asList(new String[]{"subscription_001", "subscription_005",
						"dn_001", "donation_005", "donation_010", "donation_025", "donation_050", "donation_100"
				}).indexOf(secondProduct.getProductId());
				return Integer.compare(firstIndex, secondIndex);
			default:
				Contact firstContact = (Contact) first;
				Contact secondContact = (Contact) second;
				// When sectionsEnabled is false the operands are swapped, which gives Z-to-A
				// order.
				if (((ContactAdapter) host).sectionsEnabled)
				{
					return firstContact.name.compareToIgnoreCase(secondContact.name);
				}
				else
				{
					return secondContact.name.compareToIgnoreCase(firstContact.name);
				}
		}
	}
}
