/*
 * Immutable row data holding one product's id, name, description and formatted price, as copied
 * from ProductDetails by BillingFragment.
 */
package app.ui2;

/**
 * One product row of the donations tab: sku is the Play product id, actionLabel the price shown on
 * the button.
 */
public final class PackageItem {
	public final String sku;
	public final String title;
	public final String subtitle;
	public final String actionLabel;

	public PackageItem(String sku, String title, String subtitle, String actionLabel)
	{
		this.sku = sku;
		this.title = title;
		this.subtitle = subtitle;
		this.actionLabel = actionLabel;
	}
}
